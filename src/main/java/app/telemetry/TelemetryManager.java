/*
 * One shared holder of the latest location, null until set; volatile makes a value set on one
 * thread visible to other threads.
 */
package app.telemetry;

import android.location.Location;

public final class TelemetryManager {
    public static final TelemetryManager state = new TelemetryManager();

    private volatile Location location;

    private TelemetryManager() {}

    public void setLocation(Location location) {
        this.location = location;
    }

    public Location getLocation() {
        return location;
    }
}
