/*
 * Robolectric tests of activity events, the device id and location handling, reading results from
 * ShadowLog by tag and from TelemetryManager. TelemetryManager and the EventFactory executor are
 * static, so their state outlives a single test. For that reason the permission test first drains
 * the executor and resets the location.
 */
package app.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

import app.telemetry.EventFactory;
import app.telemetry.TelemetryManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class EventsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Message text of every ShadowLog entry with the given tag, in logged order.
     */
    private static List<String> messages(String tag) {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) out.add(item.msg);
        return out;
    }

    /**
     * A GPS fix with only its latitude and the current time set, so two fixes differ by latitude.
     */
    private static Location fix(double latitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    @Test
    public void lifecycleReachesLoggerAndResumeIsTracked() {
        ShadowLog.clear();
        // setup() creates the activity with a null saved state, so the first three Logger lines
        // end at the class name and carry codes 1, 2 and 3 in that order.
        Robolectric.buildActivity(Activity.class).setup();
        List<String> logged = messages("Logger");
        assertEquals("activity event 1 android.app.Activity", logged.get(0));
        assertEquals("activity event 2 android.app.Activity", logged.get(1));
        assertEquals("activity event 3 android.app.Activity", logged.get(2));
        // Source APP, type GENERIC_LS_TRACK and the class name as the event name, with no value or
        // params, since neither suffix appears.
        assertTrue(messages("EventTracker").contains("APP GENERIC_LS_TRACK android.app.Activity"));
    }

    @Test
    public void deviceIdIsAndroidId() {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        assertEquals("a1b2c3", DeviceIdProvider.getDeviceId(app));
    }

    @Test
    public void grantedLocationKeepsEachFix() {
        // With only coarse location granted, registering must store the planted last-known fix at
        // once, before any update arrives.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location first = fix(1);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, first);
        new LocationChangeListener().registerLocationUpdates(app, 30, 0);
        assertEquals(first, TelemetryManager.state.getLocation());

        Location later = fix(2);
        shadowOf(manager).simulateLocation(later);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(2.0, TelemetryManager.state.getLocation().getLatitude(), 0);
    }

    @Test
    public void withoutPermissionTheTaskTracksIt() throws Exception {
        // The executor has one thread and runs tasks in order, so waiting on an empty task
        // finishes anything earlier tests queued before the log is cleared.
        EventFactory.executor.submit(() -> { }).get();
        ShadowLog.clear();
        TelemetryManager.state.setLocation(null);
        // No location permission is granted here, so the expected outcome is a queued permission
        // task and no stored fix.
        new LocationChangeListener().registerLocationUpdates(app, 30, 0);
        // Waits until the permission task queued just before has run and logged.
        EventFactory.executor.submit(() -> { }).get();
        // That task's line begins with source, type and event name, followed by value= and the
        // package name.
        assertTrue(messages("EventTracker").get(0).startsWith("APP PERMISSION location_permission_missing"));
        assertNull(TelemetryManager.state.getLocation());
    }
}
