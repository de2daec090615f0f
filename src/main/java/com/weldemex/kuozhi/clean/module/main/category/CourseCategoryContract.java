/*
 * Pairs an empty View and Presenter for the category screen, each typed to the other through
 * BaseView and BasePresenter.
 */
package com.weldemex.kuozhi.clean.module.main.category;

import com.weldemex.kuozhi.clean.module.base.BasePresenter;
import com.weldemex.kuozhi.clean.module.base.BaseView;

interface CourseCategoryContract {

    interface View extends BaseView<Presenter> {

    }

    interface Presenter extends BasePresenter {

    }
}
