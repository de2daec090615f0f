package com.weldemex.kuozhi.clean.module.main.mine.study;

import com.weldemex.kuozhi.clean.bean.Classroom;
import com.weldemex.kuozhi.clean.bean.StudyCourse;
import com.weldemex.kuozhi.clean.bean.innerbean.Study;
import com.weldemex.kuozhi.clean.module.base.BasePresenter;
import com.weldemex.kuozhi.clean.module.base.BaseView;

import java.util.List;

public interface MyStudyContract {

    interface View extends BaseView<Presenter> {

        void showStudyCourse(List<StudyCourse> courses, int offset, int total);

        void showLiveCourse(List<Study> studyList);

        void showClassRoom(List<Classroom> classrooms);
    }

    interface Presenter extends BasePresenter {

        void getMyStudyCourse(int offset);

        void getMyStudyLiveCourseSet(int offset);

        void getMyStudyClassRoom(int offset);
    }
}
