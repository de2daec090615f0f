/*
 * Screen with one button that turns restriction mode on or off for this device. On create it asks
 * the server whether the device is restricted, stores the answer as IsRestricted in the RESTRICTED
 * preferences and labels the button. onResume relabels the button from that stored flag. A click
 * needs a logged-in user, then opens the set-password screen when the device is not restricted, or
 * the unset-password screen when it is.
 */
package com.weldemex.kuozhi.clean.module.main.mine.setting;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import androidx.annotation.Nullable;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.clean.api.LorvoRaApi;
import com.weldemex.kuozhi.clean.bean.ErrorResult;
import com.weldemex.kuozhi.clean.bean.User;
import com.weldemex.kuozhi.clean.http.HttpUtils;
import com.weldemex.kuozhi.clean.http.SubscriberProcessor;
import com.weldemex.kuozhi.clean.module.base.ToolbarBaseActivity;
import com.weldemex.kuozhi.clean.utils.ApiTokenUtils;
import com.weldemex.kuozhi.v3.view.dialog.LoadDialog;
import com.google.gson.JsonObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import utils.DeviceUtils;
import utils.ToastUtils;
import utils.Utils;

/**
 * 手机防沉迷
 */
public class RestrictedModeActivity extends ToolbarBaseActivity {
    /**
     * Found by id in initView; onResume and the server callback both set its label.
     */
    Button btnOpenClose;
    LoadDialog loadDialog;
    User mUser;

    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, RestrictedModeActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.restricted_mode);

        initView();

    }
    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs after onCreate but before the server reply, so the button first shows the
        // cached value; the reply then overwrites both the label and the flag.
        SharedPreferences sp = mContext.getSharedPreferences("RESTRICTED", MODE_PRIVATE);
        boolean isRestricted = sp.getBoolean("IsRestricted", false);
        if (isRestricted) btnOpenClose.setText(R.string.closeRestrictionMode);
        else btnOpenClose.setText(R.string.openRestrictionMode);

    }
    private void initView() {
        setToolbarTitle(getResources().getString(R.string.restrictionMode));
        loadDialog=LoadDialog.create(this);

        btnOpenClose = findViewById(R.id.btnOpenClose);

        CheckRestricted();

        btnOpenClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mUser = ApiTokenUtils.getUserInfo();
                if (mUser == null) {
                    ToastUtils.showShort("请先登录");
                    return;
                }

                SharedPreferences sp = mContext.getSharedPreferences("RESTRICTED", MODE_PRIVATE);
                // The choice uses the cached preference, not a fresh server query, so it reflects
                // the last CheckRestricted reply or whatever the child screens stored.
                boolean isRestricted = sp.getBoolean("IsRestricted", false);

                if (!isRestricted) {
                    // Request code 201 for setting a password, 200 for removing it.
                    startActivityForResult(new Intent(RestrictedModeActivity.this, SetPasswordActivityForApp.class), 201);
                }
                else {
                    startActivityForResult(new Intent(RestrictedModeActivity.this, UnSetPasswordActivityForApp.class), 200);
                }
            }
        });
    }

    private void CheckRestricted() {
        loadDialog.show();
        // Same device-id fallback as the verify screen, so both requests identify the device the
        // same way.
        String deviceId = DeviceUtils.getDeviceId();
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = Settings.System.getString(Utils.getApp().getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        // Sent without a token header; appending "" turns a null id into the text "null" instead
        // of passing null.
        HttpUtils.getInstance().baseOnApi()
                .createApi(LorvoRaApi.class)
                .queryRestrictMode_v0(deviceId + "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberProcessor<JsonObject>() {
                    @Override
                    public void onNext(JsonObject object) {
                        loadDialog.hide();
                        // "success" true means the device is currently restricted, so the button
                        // offers to close the mode and the flag is stored as true.
                        if (object.get("success").getAsBoolean()) {
                            btnOpenClose.setText(R.string.closeRestrictionMode);
                            SharedPreferences sp = mContext.getSharedPreferences("RESTRICTED", MODE_PRIVATE);
                            SharedPreferences.Editor editor = sp.edit();
                            editor.putBoolean("IsRestricted", true);
                            editor.apply();
                        }
                        else {
                            btnOpenClose.setText(R.string.openRestrictionMode);
                            SharedPreferences sp = mContext.getSharedPreferences("RESTRICTED", MODE_PRIVATE);
                            SharedPreferences.Editor editor = sp.edit();
                            editor.putBoolean("IsRestricted", false);
                            editor.apply();
                        }

                    }

                    @Override
                    public void onCompleted() {
                        loadDialog.hide();
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        // On error the label and the stored flag stay as they were, and only the
                        // message is shown.
                        loadDialog.hide();
                        ToastUtils.showShort(error.message);
                    }
                });
    }
}
