package com.weldemex.kuozhi.clean.module.courseset;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.clean.api.LorvoRaApi;
import com.weldemex.kuozhi.clean.bean.CourseSet;
import com.weldemex.kuozhi.clean.http.HttpUtils;
import com.weldemex.kuozhi.clean.http.SubscriberProcessor;
import com.weldemex.kuozhi.clean.module.base.ToolbarBaseActivity;
import com.weldemex.kuozhi.v3.WeldemexApp;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import utils.ToastUtils;

/**
 * A course set's page: its title and summary from the server.
 */
public class CourseSetActivity extends ToolbarBaseActivity {

    public static void launch(Context context, int courseSetId) {
        Intent intent = new Intent(context, CourseSetActivity.class);
        intent.putExtra("course_set_id", courseSetId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_set);
        HttpUtils.getInstance().addTokenHeader(WeldemexApp.app.token)
                .createApi(LorvoRaApi.class)
                .getCourseSet(getIntent().getIntExtra("course_set_id", 0))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberProcessor<CourseSet>() {
                    @Override
                    public void onNext(CourseSet courseSet) {
                        ((TextView) findViewById(R.id.tv_title)).setText(courseSet.title);
                        ((TextView) findViewById(R.id.tv_summary)).setText(courseSet.summary);
                    }

                    @Override
                    public void onError(String message) {
                        ToastUtils.showShort(message);
                    }
                });
    }
}
