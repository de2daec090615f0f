package com.weldemex.kuozhi.clean.module.user.pay;

import com.weldemex.kuozhi.clean.module.base.BasePresenter;
import com.weldemex.kuozhi.clean.module.base.BaseView;

public interface PayPasswordContract {

    interface View extends BaseView<Presenter> {

        void showLoading();

        void hideLoading();
    }

    interface Presenter extends BasePresenter {
    }
}
