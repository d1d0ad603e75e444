package app.referrer;

import kotlin.text.StringsKt;

public final class UnityDetector {
    /**
     * Volatile, so a value written on one thread is seen by readers on other threads.
     */
    private static volatile String sdkName;
    
    public static final UnityDetector instance = new UnityDetector();
    
    private UnityDetector() {}
  
    public static final void setSdkName(String name) {
        sdkName = name;
    }

    public static final String getSdkName() {
        return sdkName;
    }
  
    public static final boolean isUnity() {
        String str = sdkName;
        return str != null && StringsKt.startsWith(str, "Unity.", false);
    }
}
