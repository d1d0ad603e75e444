/*
 * Forwards each activity lifecycle callback to Logger.instance.onActivityEvent with a numeric code
 * from 1 for created to 7 for destroyed, in the interface's callback order. Only the created and
 * save-instance-state callbacks pass their Bundle; the others pass null. Resume is the only
 * callback that also reports a tracking event.
 */
package app.events;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.telemetry.EventTracker;
import app.telemetry.Logger;
import tracking.EventSource;

public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        Logger.instance.onActivityEvent(1, activity, bundle);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Logger.instance.onActivityEvent(2, activity, null);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Logger.instance.onActivityEvent(3, activity, null);
        // Runs after the resume is logged and names the event by the activity's fully qualified
        // class name, with source APP and tag GENERIC_LS_TRACK.
        EventTracker.getInstance().track(EventSource.APP, activity.getClass().getName(), null, null, "GENERIC_LS_TRACK");
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Logger.instance.onActivityEvent(4, activity, null);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Logger.instance.onActivityEvent(5, activity, null);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        Logger.instance.onActivityEvent(6, activity, bundle);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Logger.instance.onActivityEvent(7, activity, null);
    }
}
