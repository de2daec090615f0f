/*
 * Maps a plugin name through a fixed static table to a class, which it either starts as an
 * activity or builds as a fragment. In both cases the caller's callback fills the Intent extras or
 * the arguments Bundle before the start or the instantiation. This way the extras and arguments
 * are in place when the target first reads them.
 */
package com.weldemex.kuozhi.v3.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.weldemex.kuozhi.clean.module.main.category.CourseListVpFragment;
import com.weldemex.kuozhi.v3.ui.WebViewActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Starts screens and makes fragments by their plugin names.
 */
public class CoreEngine {

    private static final Map<String, Class<?>> PLUGINS = new HashMap<>();

    static {
        // Only these two names resolve, and each key is its class's simple name.
        PLUGINS.put("WebViewActivity", WebViewActivity.class);
        PLUGINS.put("CourseListVpFragment", CourseListVpFragment.class);
    }

    private CoreEngine() {
    }

    /**
     * The context is unused. Each call returns a new instance with no state of its own, since the
     * table is static.
     */
    public static CoreEngine create(Context context) {
        return new CoreEngine();
    }

    public void runNormalPlugin(String name, Context context, PluginRunCallback callback) {
        Intent startIntent = new Intent(context, PLUGINS.get(name));
        callback.setIntentData(startIntent);
        context.startActivity(startIntent);
    }

    public Fragment runPluginWithFragment(String name, Activity activity, PluginFragmentCallback callback) {
        Bundle bundle = new Bundle();
        callback.setArguments(bundle);
        // Fragment.instantiate creates the class through its no-argument constructor and attaches
        // the filled Bundle as its arguments.
        return Fragment.instantiate(activity, PLUGINS.get(name).getName(), bundle);
    }

    public interface PluginRunCallback {
        void setIntentData(Intent startIntent);
    }

    public interface PluginFragmentCallback {
        void setArguments(Bundle bundle);
    }
}
