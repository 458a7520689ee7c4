/*
 * Reads the device identifier from the platform's secure settings through the caller's content
 * resolver.
 */
package app.device;

import android.content.Context;
import android.provider.Settings;

/**
 * 设备标识
 */
public class DeviceIdUtils {

    /**
     * The device's ANDROID_ID.
     */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
