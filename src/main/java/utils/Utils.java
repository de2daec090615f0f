/*
 * A static holder that WeldemexApp fills in onCreate; getApp returns null until init has run.
 */
package utils;

import android.app.Application;

/**
 * Holds the application for code that has no context of its own.
 */
public class Utils {

    private static Application sApp;

    public static void init(Application app) {
        sApp = app;
    }

    public static Application getApp() {
        return sApp;
    }
}
