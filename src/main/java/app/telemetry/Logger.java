/*
 * One shared instance logs an activity event's code and activity class name under the tag Logger,
 * adding " with bundle" when a bundle is passed.
 */
package app.telemetry;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

public final class Logger {
    public static final Logger instance = new Logger();

    private Logger() {}

    public void onActivityEvent(int code, Activity activity, Bundle bundle) {
        Log.i("Logger", "activity event " + code + " " + activity.getClass().getName()
                + (bundle != null ? " with bundle" : ""));
    }
}
