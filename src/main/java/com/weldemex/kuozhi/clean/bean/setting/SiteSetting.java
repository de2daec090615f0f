package com.weldemex.kuozhi.clean.bean.setting;

/**
 * The school's site setting, as the start stores it under "site_setting".
 */
public class SiteSetting {

    public String showPrice;

    /**
     * Prices show only when the school's setting is "1".
     */
    public Boolean getShowPrice() {
        return "1".equals(showPrice);
    }
}
