/*
 * Keeps one random UUID under device_id in the "device" preferences file. Utils.init must run
 * first, because the context comes from Utils.getApp().
 */
package utils;

import java.util.UUID;

public class DeviceUtils {

    /**
     * A UUID made on the first call and kept in preferences, so it stays the same for this install.
     */
    public static String getDeviceId() {
        SharedPreferencesUtils prefs = SharedPreferencesUtils.getInstance(Utils.getApp()).open("device");
        String id = prefs.getString("device_id");
        // apply() writes to disk later, but the value is already in memory for the next read.
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.putString("device_id", id);
        }
        return id;
    }
}
