/*
 * Static device-id lookup that delegates directly to DeviceInfo.getDeviceId.
 */
package app.events;

import android.content.Context;

import app.telemetry.DeviceInfo;

public abstract class DeviceIdProvider {
    public static String getDeviceId(Context context) {
        return DeviceInfo.getDeviceId(context);
    }
}
