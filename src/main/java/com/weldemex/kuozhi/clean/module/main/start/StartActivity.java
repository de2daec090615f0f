package com.weldemex.kuozhi.clean.module.main.start;

import android.os.Bundle;

import com.google.gson.JsonObject;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.clean.api.LorvoRaApi;
import com.weldemex.kuozhi.clean.http.HttpUtils;
import com.weldemex.kuozhi.clean.http.SubscriberProcessor;
import com.weldemex.kuozhi.clean.module.main.category.CourseCategoryActivity;
import com.weldemex.kuozhi.clean.utils.biz.SettingHelper;
import com.weldemex.kuozhi.v3.ui.base.BaseActivity;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import utils.SharedPreferencesUtils;
import utils.ToastUtils;

/**
 * The splash: loads the school's settings, then opens the course categories.
 */
public class StartActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        loadSchoolSetting();
    }

    /**
     * Stores the settings where the screens read them; the app goes on with the old ones when the
     * server can't be reached.
     */
    private void loadSchoolSetting() {
        HttpUtils.getInstance()
                .createApi(LorvoRaApi.class)
                .getSettings()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberProcessor<JsonObject>() {
                    @Override
                    public void onNext(JsonObject settings) {
                        SettingHelper.putSetting(StartActivity.this, "site_setting", settings.get("site").toString());
                        SharedPreferencesUtils.getInstance(StartActivity.this).open("course_setting")
                                .putString("show_student_num_enabled_key",
                                        settings.getAsJsonObject("course").get("show_student_num_enabled").getAsString());
                        SharedPreferencesUtils.getInstance(StartActivity.this).open("classroom_setting")
                                .putString("show_class_student_num_enabled_key",
                                        settings.getAsJsonObject("classroom").get("show_class_student_num_enabled").getAsString());
                        startAnim();
                    }

                    @Override
                    public void onError(String message) {
                        ToastUtils.showShort(message);
                        startAnim();
                    }
                });
    }

    protected void startAnim() {
        startSplash();
    }

    protected void startSplash() {
        CourseCategoryActivity.launch(this, "course", "0", "recommend");
        finish();
    }
}
