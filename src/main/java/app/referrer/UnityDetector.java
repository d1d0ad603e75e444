package app.referrer;

import vi.n_2;

public final class UnityDetector {
    /**
     * Volatile, so a value written on one thread is seen by readers on other threads.
     */
    private static volatile String sdkName;
    
    public static final UnityDetector instance = new UnityDetector();
    
    private UnityDetector() {}
  
    public static final String getSdkName() {
        return sdkName;
    }
  
    public static final boolean isUnity() {
        String str = sdkName;
        return str != null && n_2.C(str, "Unity.", false, 2, null);
    }
}
