package app.referrer;

/**
 * Holds the SDK name in a static field and reports whether it starts with "Unity.". The name is
 * null until setSdkName is called.
 */
public final class UnityDetector {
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
        // Reads the volatile field once, so the null check and the prefix test see the same value.
        String name = sdkName;
        return name != null && name.startsWith("Unity.");
    }
}
