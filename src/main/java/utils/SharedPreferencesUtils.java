/*
 * Each getInstance call makes a new wrapper over the application context. open picks a private
 * file and must come before getString or putString, because until then no preferences object
 * exists.
 */
package utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes strings in a named preferences file: getInstance(ctx).open(name).getString(key).
 */
public class SharedPreferencesUtils {

    private Context           mContext;
    private SharedPreferences mPreferences;

    private SharedPreferencesUtils(Context context) {
        mContext = context.getApplicationContext();
    }

    public static SharedPreferencesUtils getInstance(Context context) {
        return new SharedPreferencesUtils(context);
    }

    public SharedPreferencesUtils open(String name) {
        mPreferences = mContext.getSharedPreferences(name, Context.MODE_PRIVATE);
        return this;
    }

    /**
     * Null when the key is absent.
     */
    public String getString(String key) {
        return mPreferences.getString(key, null);
    }

    public SharedPreferencesUtils putString(String key, String value) {
        // apply() updates the values in memory at once and writes to disk in the background, so a
        // read right after sees the new value.
        mPreferences.edit().putString(key, value).apply();
        return this;
    }
}
