/*
 * When the application starts, hands i_2 the application context, registers a lifecycle-callbacks
 * object that Android calls for every activity, asks for location updates with 30 and 0, and
 * fetches the install referrer.
 */
package app;

import android.app.Application;

import com.facebook.i_2;

import app.events.ActivityLifecycleTracker;
import app.events.LocationChangeListener;
import app.referrer.ReferrerTracker;
import app.telemetry.EventTracker;
import tracking.EventSource;

/** The app's start, named by AndroidManifest.xml. */
public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        i_2.setApplicationContext(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleTracker());
        new LocationChangeListener().registerLocationUpdates(this, 30, 0);
        // Each referrer received is tracked as the value of an APP event of type REFERRER.
        ReferrerTracker.fetchReferrer(referrer ->
                EventTracker.getInstance().track(EventSource.APP, "install_referrer", referrer, null, "REFERRER"));
    }
}
