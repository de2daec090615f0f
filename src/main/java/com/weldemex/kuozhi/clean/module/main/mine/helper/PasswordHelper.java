/*
 * Keeps a password string and a restricted flag as process-wide static state.
 */
package com.weldemex.kuozhi.clean.module.main.mine.helper;

public class PasswordHelper {

    public static String Password;
    public static Boolean IsRestricted = false;
}
