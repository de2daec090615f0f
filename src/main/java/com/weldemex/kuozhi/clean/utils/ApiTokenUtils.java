package com.weldemex.kuozhi.clean.utils;

import com.google.gson.Gson;
import com.weldemex.kuozhi.clean.bean.User;

import utils.SharedPreferencesUtils;
import utils.Utils;

/**
 * The signed-in user is kept as JSON under "userInfo" in the "token" preferences, beside "token".
 */
public class ApiTokenUtils {

    /**
     * Null when nobody is signed in.
     */
    public static User getUserInfo() {
        String json = SharedPreferencesUtils.getInstance(Utils.getApp()).open("token").getString("userInfo");
        return json == null ? null : new Gson().fromJson(json, User.class);
    }
}
