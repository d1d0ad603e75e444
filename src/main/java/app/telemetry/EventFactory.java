package app.telemetry;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class EventFactory {
    /** The one background thread that background work runs on. */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();

    private EventFactory() {}
}
