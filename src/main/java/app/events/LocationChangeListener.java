/*
 * Requests GPS location updates and stores each reported Location in TelemetryManager.state.
 * Registration needs fine or coarse location permission. Without it, or when registration throws a
 * SecurityException, a LocationPermissionTask is queued on EventFactory.executor instead. Updates
 * are delivered on the main looper, and the three provider and status callbacks do nothing.
 */
package app.events;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import app.telemetry.EventFactory;
import app.telemetry.LocationPermissionTask;
import app.telemetry.SensorCollector;
import app.telemetry.SystemServices;
import app.telemetry.TelemetryManager;

import java.util.concurrent.ExecutorService;

public class LocationChangeListener implements LocationListener {
    /**
     * Either permission is enough; fine location is checked first.
     */
    public final boolean hasLocationPermission(Context context) {
        return SensorCollector.checkPermission(context, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED
                || SensorCollector.checkPermission(context, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * minTimeSeconds is the minimum update interval and minDistanceMeters the minimum distance. For
     * example, minTimeSeconds = 30 requests updates no more than every 30000 ms.
     */
    public void registerLocationUpdates(Context context, int minTimeSeconds, int minDistanceMeters) {
        ExecutorService executorService;
        try {
            // With permission granted, the method returns here whether or not a LocationManager
            // was found. Only a missing permission falls through to queue the permission task.
            if (hasLocationPermission(context)) {
                LocationManager locationManager = SystemServices.getSystemService(context, "location", LocationManager.class);
                if (locationManager != null) {
                    locationManager.requestLocationUpdates("gps", minTimeSeconds * 1000, minDistanceMeters, this, Looper.getMainLooper());
                    // Pushes the cached GPS fix at once rather than waiting for the first update,
                    // so TelemetryManager.state may get null when no fix is cached.
                    onLocationChanged(locationManager.getLastKnownLocation("gps"));
                } else {
                    Log.v("LocationChangesListener", "Failed to register for location updates, location manager == null");
                }
                return;
            }
            executorService = EventFactory.executor;
        } catch (Throwable th) {
            Log.v("LocationChangesListener", "Failed to register for location updates, th: " + th);
            // Throwables other than SecurityException are only logged, and no permission task is
            // queued.
            if (!(th instanceof SecurityException)) {
                return;
            }
            executorService = EventFactory.executor;
        }
        try {
            // Failures to queue the task, such as a rejected execution, are swallowed.
            executorService.execute(new LocationPermissionTask(context));
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        TelemetryManager.state.setLocation(location);
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }
}
