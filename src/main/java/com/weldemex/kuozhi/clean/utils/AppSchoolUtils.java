package com.weldemex.kuozhi.clean.utils;

import android.content.Context;

import com.weldemex.kuozhi.clean.bean.School;
import com.weldemex.kuozhi.v3.WeldemexApp;

public class AppSchoolUtils {

    /**
     * The school's address, ending with "/".
     */
    public static String getSchoolUrl() {
        return WeldemexApp.app.host + "/";
    }

    public static School getDefaultSchool(Context context) {
        return new School(WeldemexApp.app.host);
    }
}
