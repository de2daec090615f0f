package com.weldemex.kuozhi.clean.utils.biz;

import android.content.Context;

import com.google.gson.Gson;

import utils.SharedPreferencesUtils;

/**
 * The school's settings, kept as JSON in the "setting" preferences.
 */
public class SettingHelper {

    public static void putSetting(Context context, String key, String json) {
        SharedPreferencesUtils.getInstance(context).open("setting").putString(key, json);
    }

    /**
     * Null when the setting was never stored.
     */
    public static <T> T getSetting(Class<T> clazz, Context context, String key) {
        String json = SharedPreferencesUtils.getInstance(context).open("setting").getString(key);
        return json == null ? null : new Gson().fromJson(json, clazz);
    }
}
