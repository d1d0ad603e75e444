// Stand-in for com.facebook.i_2 of the app's shortened build (not served): holds the
// application context that the app's start hands it.
package com.facebook;

import android.content.Context;

public final class i_2 {
    private static volatile Context context;

    private i_2() {}

    public static void setApplicationContext(Context applicationContext) {
        context = applicationContext;
    }

    public static Context l() {
        return context;
    }
}
