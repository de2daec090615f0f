package utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class DeviceUtils {

    /**
     * A UUID made on the first call and kept in preferences, so it stays the same for this install.
     */
    public static String getDeviceId() {
        SharedPreferences sp = Utils.getApp().getSharedPreferences("device", Context.MODE_PRIVATE);
        String id = sp.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            sp.edit().putString("device_id", id).apply();
        }
        return id;
    }
}
