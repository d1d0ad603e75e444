/*
 * Asks whether this process, identified by its own pid and uid, holds a permission, and returns
 * the Context check result.
 */
package app.telemetry;

import android.content.Context;
import android.os.Process;

public final class SensorCollector {
    private SensorCollector() {}

    /** 0 (PERMISSION_GRANTED) when this process holds the permission. */
    public static int checkPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
