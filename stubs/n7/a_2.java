// Stand-in for n7.a_2 of the app's shortened build (not served): remembers the objects whose
// work has thrown, so that they are not run again, and logs the throwable.
package n7;

import android.util.Log;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public final class a_2 {
    private static final Set<Object> failed = Collections.synchronizedSet(
            Collections.newSetFromMap(new WeakHashMap<>()));

    private a_2() {}

    public static boolean d(Object object) {
        return failed.contains(object);
    }

    public static void b(Throwable th, Object object) {
        failed.add(object);
        Log.e("a_2", "failed: " + object, th);
    }
}
