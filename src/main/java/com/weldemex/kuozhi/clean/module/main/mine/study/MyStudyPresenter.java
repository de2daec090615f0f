package com.weldemex.kuozhi.clean.module.main.mine.study;

import com.weldemex.kuozhi.clean.api.LorvoRaApi;
import com.weldemex.kuozhi.clean.http.HttpUtils;
import com.weldemex.kuozhi.clean.http.SubscriberProcessor;
import com.weldemex.kuozhi.clean.module.base.BaseRecyclePresenter;
import com.weldemex.kuozhi.v3.WeldemexApp;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import utils.ToastUtils;

/**
 * Loads the signed-in user's courses, live course sets and classrooms, 10 a page.
 */
public class MyStudyPresenter extends BaseRecyclePresenter implements MyStudyContract.Presenter {

    private static final int LIMIT = 10;

    private MyStudyContract.View mView;

    public MyStudyPresenter(MyStudyContract.View view) {
        this.mView = view;
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void getMyStudyCourse(int offset) {
        request(api().getMyStudyCourse(offset, LIMIT),
                result -> mView.showStudyCourse(result.data, result.paging.offset, result.paging.total));
    }

    @Override
    public void getMyStudyLiveCourseSet(int offset) {
        request(api().getMyStudyLiveCourseSet(offset, LIMIT), mView::showLiveCourse);
    }

    @Override
    public void getMyStudyClassRoom(int offset) {
        request(api().getMyStudyClassRoom(offset, LIMIT), mView::showClassRoom);
    }

    private LorvoRaApi api() {
        return HttpUtils.getInstance().addTokenHeader(WeldemexApp.app.token).createApi(LorvoRaApi.class);
    }

    private <T> void request(Observable<T> observable, Action1<T> onNext) {
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberProcessor<T>(mSubscriptions) {
                    @Override
                    public void onNext(T result) {
                        onNext.call(result);
                    }

                    @Override
                    public void onError(String message) {
                        ToastUtils.showShort(message);
                    }
                });
    }
}
