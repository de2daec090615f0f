package com.weldemex.kuozhi.clean.module.main.category;

import com.weldemex.kuozhi.clean.bean.CourseSet;
import com.weldemex.kuozhi.clean.module.base.BasePresenter;
import com.weldemex.kuozhi.clean.module.base.BaseView;

import java.util.List;

public interface CourseListContract {

    interface View extends BaseView<Presenter> {

        /**
         * Passes one page of course sets together with its paging offset and the overall total.
         */
        void showCourseList(List<CourseSet> courseSetList,int start, int total);
    }

    interface Presenter extends BasePresenter {

        /**
         * start is the paging offset. sort is passed through unchanged to the list request.
         */
        void getCourseList(int categoryId, int start, String sort);
    }
}
