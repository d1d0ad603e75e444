package app.telemetry;

import android.content.Context;

import tracking.EventSource;

/** Queued when no location permission is granted: tracks that it is missing. */
public final class LocationPermissionTask implements Runnable {
    private final Context context;

    public LocationPermissionTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        EventTracker.getInstance().track(EventSource.APP, "location_permission_missing",
                context.getPackageName(), null, "PERMISSION");
    }
}
