/*
 * Screen that turns the restricted mode off after the user enters the password in a one-time-code
 * style input. It reuses the same layout as the screen that turns the mode on, changing only the
 * toolbar and prompt texts. When the entry is complete, the password and a device identifier go to
 * the close endpoint with the login token. The reply is observed on the main thread. Success
 * stores the mode as off in the "RESTRICTED" shared preferences, and any reply or error closes the
 * screen.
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

public class UnSetPasswordActivityForApp extends ToolbarBaseActivity<PayPasswordContract.Presenter>
        implements PayPasswordContract.View, OTPListener {

    /**
     * Assigned by the generated binding class; initView dereferences it, so binding has to happen
     * before then.
     */
    @BindView(R.id.password_title)
    TextView tvTitle;

    LoadDialog loadDialog;
    OtpView otpView;
    int from = 0;


    public static void launch(Activity from) {
        Intent intent = new Intent(from, UnSetPasswordActivityForApp.class);
        from.startActivity(intent);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_password2);
        // Must come after setContentView, since the OTP view and title are looked up in that
        // layout.
        initView();
    }

    private void initView() {
        loadDialog = LoadDialog.create(this);
        otpView = findViewById(R.id.otp);
        // otpFinished is called back through this registration when every digit has been entered.
        otpView.setOnOtpFinished(this);
        setToolbarTitle(getResources().getString(R.string.closeRestrictionMode));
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

    //关闭青少年模式
    private void closeRestrictedMode(String pwd) {
        // Shown here and hidden in each of onNext, onCompleted and onError.
        showLoading();
        String deviceId = "";
        String uuid = DeviceUtils.getDeviceId();
        // Falls back to the platform's Android ID setting when DeviceUtils gives null or an empty
        // string.
        if (TextUtils.isEmpty(uuid)){
            deviceId = Settings.System.getString(Utils.getApp().getContentResolver(), Settings.Secure.ANDROID_ID);
        }else {
            deviceId = uuid;
        }
        HttpUtils.getInstance()
                .addTokenHeader(WeldemexApp.app.token)
                .createApi(LorvoRaApi.class)
                .closeRestrictMode(deviceId, pwd, "close")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberProcessor<JsonObject>() {
                    @Override
                    public void onNext(JsonObject o) {
                        hideLoading();
                        // Reads a boolean "success" member; a body without it makes get return
                        // null and this line throw.
                        boolean success = o.get("success").getAsBoolean();
                        if (success){
                            SharedPreferences sharedPreferences = mContext.getSharedPreferences("RESTRICTED", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            // Only the flag is cleared; the stored maxTime is left as it was, and
                            // apply saves in the background.
                            editor.putBoolean("IsRestricted", false);
                            editor.apply();
                        }else {
                            ToastUtils.showShort("无法关闭青少年模式");
                        }
                        // Runs after a refusal too, so a wrong password ends the screen instead of
                        // letting the user retry.
                        finish();
                    }

                    @Override
                    public void onCompleted() {
                        hideLoading();
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        hideLoading();
                        // Surfaces the server or network message, then leaves the screen as a
                        // refusal would.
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

    @Override
    public void otpFinished(String s) {
        // Sends the completed entry straight to the close request.
        closeRestrictedMode(s);
    }

}
