/*
 * Loads one page of course sets for a category and passes it to the list view. getCourseList sends
 * the request on the IO scheduler and delivers the result on the main thread, registering the
 * subscription in mSubscriptions from BaseRecyclePresenter. A non-null result with data goes to
 * showCourseList along with the paging offset and total, and errors are shown as a toast.
 */
package com.weldemex.kuozhi.clean.module.main.category;

import com.weldemex.kuozhi.clean.api.LorvoRaApi;
import com.weldemex.kuozhi.clean.bean.CourseSet;
import com.weldemex.kuozhi.clean.bean.DataPageResult;
import com.weldemex.kuozhi.clean.bean.ErrorResult;
import com.weldemex.kuozhi.clean.http.HttpUtils;
import com.weldemex.kuozhi.clean.http.SubscriberProcessor;
import com.weldemex.kuozhi.clean.module.base.BaseRecyclePresenter;
import com.weldemex.kuozhi.v3.WeldemexApp;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import utils.ToastUtils;

public class CourseListPresenter extends BaseRecyclePresenter implements CourseListContract.Presenter{

    private CourseListContract.View mView;

    public CourseListPresenter(CourseListContract.View view){
        this.mView = view;
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void getCourseList(int categoryId, int start, String sort) {
        HttpUtils.getInstance().addTokenHeader(WeldemexApp.app.token)
                .createApi(LorvoRaApi.class)
                .getCourseList(start, 10,categoryId,sort,"normal")
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberProcessor<DataPageResult<CourseSet>>(mSubscriptions) {

                    @Override
                    public void onNext(DataPageResult<CourseSet> courseSetDataPageResult) {
                        // When the result or its data is null, the view gets no call at all.
                        if (courseSetDataPageResult != null && courseSetDataPageResult.data != null){
                            mView.showCourseList(courseSetDataPageResult.data
                                    ,courseSetDataPageResult.paging.offset
                                    ,courseSetDataPageResult.paging.total);
                        }
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        ToastUtils.showShort(error.message);
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }
}
