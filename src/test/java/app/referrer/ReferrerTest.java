/*
 * Robolectric tests of ReferrerTracker against a fake Play Store. Before each test, a package
 * named STORE is installed with SERVICE. A bindService for that component is answered by an
 * in-process stub that counts its calls and returns the current served string under
 * install_referrer. The tests expect at most one service call per cleared preference file, and a
 * callback only for facebook referrers.
 */
package app.referrer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReferrerTest {
    private static final String STORE = "com.android.vending";
    private static final String SERVICE = "com.google.android.finsky.externalreferrer.GetInstallReferrerService";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Mode 0 is MODE_PRIVATE; the tests read is_referrer_updated from this file to see that a
     * referrer was marked read.
     */
    private final SharedPreferences preferences = app.getSharedPreferences("com.facebook.sdk.appEventPreferences", 0);
    private final List<String> received = new ArrayList<>();
    private String served;
    private int connections;

    @Before
    public void playStore() {
        // commit writes at once, so each test starts without is_referrer_updated.
        preferences.edit().clear().commit();
        PackageInfo store = new PackageInfo();
        store.packageName = STORE;
        store.versionCode = 90000000;
        ServiceInfo service = new ServiceInfo();
        service.packageName = STORE;
        service.name = SERVICE;
        store.services = new ServiceInfo[] {service};
        shadowOf(app.getPackageManager()).installPackage(store);
        // Robolectric answers a bindService for this component with this binder and delivers the
        // connection on the main looper.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(STORE, SERVICE),
                new IGetInstallReferrerService.Stub() {
                    @Override
                    public Bundle c(Bundle request) {
                        connections++;
                        Bundle answer = new Bundle();
                        answer.putString("install_referrer", served);
                        return answer;
                    }
                });
    }

    private void fetch(String referrer) {
        served = referrer;
        ReferrerTracker.fetchReferrer(received::add);
        // Without idling, the queued connection callback would not run before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void facebookReferrerReachesCallbackAndIsReadOnce() {
        fetch("utm_source=fb&campaign=1");
        assertEquals(List.of("utm_source=fb&campaign=1"), received);
        assertTrue(preferences.getBoolean("is_referrer_updated", false));

        // With the flag set, the second facebook referrer is never asked for: connections stays 1
        // and received keeps one entry.
        fetch("utm_source=facebook");
        assertEquals(1, connections);
        assertEquals(1, received.size());
    }

    @Test
    public void otherReferrerIsMarkedReadWithoutCallback() {
        // A utm_source of google-play still costs one call and sets the flag, yet nothing reaches
        // the callback.
        fetch("utm_source=google-play");
        assertEquals(1, connections);
        assertTrue(received.isEmpty());
        assertTrue(preferences.getBoolean("is_referrer_updated", false));
    }

    @Test
    public void unityIsTheSdkNameTheCallerSet() {
        // The test expects isUnity to follow the last name set: true after this Unity name and
        // false after the Flutter one.
        UnityDetector.setSdkName("Unity.2022.3");
        assertTrue(UnityDetector.isUnity());
        assertEquals("Unity.2022.3", UnityDetector.getSdkName());
        UnityDetector.setSdkName("Flutter.3.1");
        assertFalse(UnityDetector.isUnity());
    }
}
