/*
 * Returns the device's Settings.Secure ANDROID_ID string, read through the given context's content
 * resolver.
 */
package app.telemetry;

import android.content.Context;
import android.provider.Settings;

public final class DeviceInfo {
    private DeviceInfo() {}

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
