/*
 * Screen that turns the restricted mode on once the user fills a one-time-code style password
 * input. The completed entry is sent with a device identifier to the restrict-mode endpoint, using
 * the stored login token. The request runs on an I/O thread and its result is handled on the main
 * thread. A success flag in the reply marks the mode as on in the "RESTRICTED" shared preferences,
 * and a refusal shows a toast. Both the reply and an error close the screen.
 */
package com.weldemex.kuozhi.clean.module.main.mine.setting;

import android.app.Activity;
import android.content.Context;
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
import com.weldemex.kuozhi.clean.http.HttpUtils;
import com.weldemex.kuozhi.clean.http.SubscriberProcessor;
import com.weldemex.kuozhi.clean.module.base.ToolbarBaseActivity;
import com.weldemex.kuozhi.clean.module.user.pay.PayPasswordContract;
import com.weldemex.kuozhi.v3.WeldemexApp;
import com.weldemex.kuozhi.v3.view.dialog.LoadDialog;
import com.google.gson.JsonObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import utils.DeviceUtils;
import utils.ToastUtils;
import utils.Utils;

public class SetPasswordActivityForApp extends ToolbarBaseActivity<PayPasswordContract.Presenter>
        implements PayPasswordContract.View, OTPListener {

    /**
     * Filled by the generated binding class; it must be bound before initView runs, or setting its
     * text throws a NullPointerException.
     */
    @BindView(R.id.password_title)
    TextView tvTitle;

    LoadDialog loadDialog;

    OtpView otpView;

    int from = 0;

    public static void launch(Activity from) {
        Intent intent = new Intent(from, SetPasswordActivityForApp.class);
        from.startActivity(intent);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_password2);
        // initView needs the layout set first, because it looks up the OTP view and the title
        // inside it.
        initView();
    }

    private void initView() {
        loadDialog = LoadDialog.create(this);
        otpView = findViewById(R.id.otp);
        // Registers this activity so that otpFinished fires once the whole code has been entered.
        otpView.setOnOtpFinished(this);
        setToolbarTitle(getResources().getString(R.string.openRestrictionMode));
        tvTitle.setText(getResources().getString(R.string.please_set_password));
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
    public void otpFinished(String s) {
        openRestrictedMode(s);
    }

    //开启青少年模式
    private void openRestrictedMode(String pwd){
        // The dialog stays up until a reply or an error arrives; both paths dismiss it.
        showLoading();
        String deviceId = "";
        String uuid = DeviceUtils.getDeviceId();
        // DeviceUtils may give null or an empty string; then the platform's Android ID setting is
        // read instead.
        if (TextUtils.isEmpty(uuid)){
            deviceId = Settings.System.getString(Utils.getApp().getContentResolver(), Settings.Secure.ANDROID_ID);
        }else {
            deviceId = uuid;
        }
        HttpUtils.getInstance()
                .addTokenHeader(WeldemexApp.app.token)
                .createApi(LorvoRaApi.class)
                .openRestrictMode(deviceId, pwd, "open")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberProcessor<JsonObject>() {
                    @Override
                    public void onNext(JsonObject o) {
                        hideLoading();
                        // Expects a boolean "success" member in the body; if it is absent, get
                        // returns null and the call throws.
                        boolean success = o.get("success").getAsBoolean();
                        if (success){
                            SharedPreferences sharedPreferences = mContext.getSharedPreferences("RESTRICTED", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            // Turning the mode on also resets maxTime to 0; apply writes to disk
                            // in the background and returns at once.
                            editor.putBoolean("IsRestricted", true);
                            editor.putInt("maxTime", 0);
                            editor.apply();
                        }else {
                            ToastUtils.showShort("无法开启青少年模式");
                        }
                        // The screen closes whether or not the server accepted the password, so a
                        // retry needs a new launch.
                        finish();
                    }

                    @Override
                    public void onCompleted() {
                        hideLoading();
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        hideLoading();
                        // Shows the error's message and closes the screen, just as a refusal does.
                        ToastUtils.showShort(error.message);
                        finish();
                    }
                });
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

}
