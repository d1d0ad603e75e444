/*
 * One shared instance writes each tracked event as a single info line under the log tag
 * EventTracker and keeps nothing else.
 */
package app.telemetry;

import android.util.Log;

import java.util.Map;

import tracking.EventSource;

public final class EventTracker {
    private static final EventTracker instance = new EventTracker();

    private EventTracker() {}

    public static EventTracker getInstance() {
        return instance;
    }

    /** value and params are the event's details; either may be null. */
    public void track(EventSource source, String name, String value, Map<String, String> params, String type) {
        // APP, type PERMISSION, name n and value v give "APP PERMISSION n value=v"; a null value
        // or null params adds nothing.
        Log.i("EventTracker", source + " " + type + " " + name
                + (value != null ? " value=" + value : "") + (params != null ? " params=" + params : ""));
    }
}
