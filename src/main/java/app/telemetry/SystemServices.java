/*
 * Fetches a system service by name, cast to the wanted type, or null when it is absent or of
 * another type.
 */
package app.telemetry;

import android.content.Context;

public final class SystemServices {
    private SystemServices() {}

    public static <T> T getSystemService(Context context, String name, Class<T> type) {
        Object service = context.getSystemService(name);
        return type.isInstance(service) ? type.cast(service) : null;
    }
}
