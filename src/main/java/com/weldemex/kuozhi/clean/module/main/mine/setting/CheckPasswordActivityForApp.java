/*
 * Asks for a passcode in an OTP entry view and checks it with the server's restrict-mode "verify"
 * request for this device. When the screen opens it sets a waitInRestrictMode flag in the
 * RESTRICTED preferences. Every way out (no logged-in user, a server reply, an error, or back)
 * clears that flag and finishes the screen. A successful check also writes 0 to maxTime in the
 * same preferences.
 */
package com.weldemex.kuozhi.clean.module.main.mine.setting;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.alahammad.otp_view.OTPListener;
import com.alahammad.otp_view.OtpView;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.clean.api.LorvoRaApi;
import com.weldemex.kuozhi.clean.bean.ErrorResult;
import com.weldemex.kuozhi.clean.bean.User;
import com.weldemex.kuozhi.clean.http.HttpUtils;
import com.weldemex.kuozhi.clean.http.SubscriberProcessor;
import com.weldemex.kuozhi.clean.module.base.ToolbarBaseActivity;
import com.weldemex.kuozhi.clean.module.user.pay.PayPasswordContract;
import com.weldemex.kuozhi.clean.utils.ApiTokenUtils;
import com.weldemex.kuozhi.v3.WeldemexApp;
import com.weldemex.kuozhi.v3.view.dialog.LoadDialog;
import com.google.gson.JsonObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import utils.DeviceUtils;
import utils.ToastUtils;
import utils.Utils;

/**
 * 检查密码
 */
public class CheckPasswordActivityForApp extends ToolbarBaseActivity<PayPasswordContract.Presenter> implements PayPasswordContract.View, OTPListener {
    @BindView(R.id.password_title)
    TextView tvTitle;

    /**
     * Found by id in initView rather than bound by annotation, so it is available only after
     * initView.
     */
    OtpView otpView;
    LoadDialog loadDialog;
    User mUser;

    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, CheckPasswordActivityForApp.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_password2);
        initView();
        // The wait flag is raised as soon as the screen opens; clearWaitInRestrictMode lowers it
        // on each exit path.
        setWaitInRestrictMode();

    }
    private void initView() {
        loadDialog = LoadDialog.create(this);
        otpView = findViewById(R.id.otp);
        otpView.setOnOtpFinished(this);

        setToolbarTitle(getResources().getString(R.string.restrictionMode));
        tvTitle.setText(getResources().getString(R.string.please_input_password));
    }

    @Override
    public void showLoading() {
        loadDialog.show();
    }

    @Override
    public void hideLoading() {
        loadDialog.dismiss();
    }

    @Override
    public void otpFinished(String otp) {
        // Called by the OTP view once the full code is entered; it does nothing unless a user is
        // logged in.
        mUser = ApiTokenUtils.getUserInfo();
        if (mUser == null) {
            ToastUtils.showShort("请先登录");
            finish();
            // Runs after finish() because finish only schedules closing, and this method keeps
            // running, so the flag is still cleared.
            clearWaitInRestrictMode();
            return;
        }

        checkPasscode(otp);
    }

    private void checkPasscode(String passcode) {
        showLoading();
        // Falls back to the system ANDROID_ID when the device id is empty, so the request always
        // carries some id.
        String deviceId = DeviceUtils.getDeviceId();
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = Settings.System.getString(Utils.getApp().getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        // Sent with the app token header and the "verify" action; the work runs on an IO thread
        // and the results are handled on the main thread.
        HttpUtils.getInstance().addTokenHeader(WeldemexApp.app.token)
                .createApi(LorvoRaApi.class)
                .enterRestrictMode(deviceId, passcode, "verify")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberProcessor<JsonObject>() {
                    @Override
                    public void onNext(JsonObject object) {
                        hideLoading();
                        // The "success" boolean in the reply decides the outcome; a wrong code
                        // only shows a toast.
                        if (object.get("success").getAsBoolean()) {
                            SharedPreferences sp = mContext.getSharedPreferences("RESTRICTED", MODE_PRIVATE);
                            SharedPreferences.Editor editor = sp.edit();
                            editor.putInt("maxTime", 0);
                            editor.apply();

                        }
                        else {
                            ToastUtils.showShort("密码错误");
                        }
                        // Correct and wrong codes both end the same way: the flag is cleared and
                        // the screen closes.
                        clearWaitInRestrictMode();
                        finish();
                    }

                    @Override
                    public void onCompleted() {
                        // Hides the dialog again on completion, in case onNext was not called.
                        hideLoading();
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        // A failed request also clears the flag and closes the screen after
                        // showing the server's message.
                        hideLoading();
                        ToastUtils.showShort(error.message);
                        clearWaitInRestrictMode();
                        finish();
                    }
                });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back also lowers the wait flag, so leaving by back does not leave it set.
        clearWaitInRestrictMode();
        finish();

    }

    private void setWaitInRestrictMode() {
        SharedPreferences sp = mContext.getSharedPreferences("RESTRICTED", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("waitInRestrictMode", true);
        editor.apply();
    }

    private void clearWaitInRestrictMode() {
        SharedPreferences sp = mContext.getSharedPreferences("RESTRICTED", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("waitInRestrictMode", false);
        editor.apply();
    }
}
