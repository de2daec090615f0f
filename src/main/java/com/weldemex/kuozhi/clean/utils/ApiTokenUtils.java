package com.weldemex.kuozhi.clean.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.weldemex.kuozhi.clean.bean.User;

import utils.Utils;

/**
 * The signed-in user is kept as JSON under "userInfo" in the "token" preferences, beside "token".
 */
public class ApiTokenUtils {

    /**
     * Null when nobody is signed in.
     */
    public static User getUserInfo() {
        String json = Utils.getApp().getSharedPreferences("token", Context.MODE_PRIVATE).getString("userInfo", null);
        return json == null ? null : new Gson().fromJson(json, User.class);
    }
}
