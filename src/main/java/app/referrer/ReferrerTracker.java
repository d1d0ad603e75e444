/*
 * Reads the install referrer at most until a "referrer updated" flag is stored in shared
 * preferences. fetchReferrer checks the flag and, if it is unset, opens an InstallReferrerClient
 * connection whose ReferrerStateListener handles the result. The listener calls back only for
 * referrers containing "fb" or "facebook", then sets the flag. Response codes other than OK and
 * FEATURE_NOT_SUPPORTED leave the flag unset, so a later fetch tries again.
 */
package app.referrer;

import com.android.installreferrer.api.InstallReferrerClient;

import android.content.Context;
import android.os.RemoteException;

import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.facebook.i_2;

import n7.a_2;

public final class ReferrerTracker {
    public static final ReferrerTracker instance = new ReferrerTracker();

    private ReferrerTracker() {}
  
    private final boolean isReferrerUpdated() {
      return i_2.l().getSharedPreferences("com.facebook.sdk.appEventPreferences", Context.MODE_PRIVATE).getBoolean("is_referrer_updated", false);
    }
  
    /**
     * The connection is set up asynchronously and the listener receives the result later. If
     * startConnection throws, the exception is swallowed and the flag stays unset.
     */
    private final void requestReferrer(final ReferrerCallback callback) {
        InstallReferrerClient install = InstallReferrerClient.newBuilder(i_2.l()).build();
        try {
            install.startConnection(new ReferrerStateListener(install, callback));
        } catch (Exception e) {
            /* ignored */
        }
    }
  
    private final void setReferrerUpdated() {
      i_2.l().getSharedPreferences("com.facebook.sdk.appEventPreferences", Context.MODE_PRIVATE).edit().putBoolean("is_referrer_updated", true).apply();
    }

    public interface ReferrerCallback {
        public void onReferrer(String referrer);
    }

    /**
     * Does nothing once the flag is set. Otherwise each call opens a new client connection.
     */
    public static final void fetchReferrer(ReferrerCallback callback) {
        if(!instance.isReferrerUpdated())
            instance.requestReferrer(callback);
    }

    public static final void markReferrerUpdated(ReferrerTracker instance) {
        instance.setReferrerUpdated();
    }

    public final static class ReferrerStateListener implements InstallReferrerStateListener {
        final InstallReferrerClient client;
        final ReferrerCallback callback;

        ReferrerStateListener(InstallReferrerClient client, ReferrerCallback callback) {
            this.client = client;
            this.callback = callback;
        }

        @Override
        public void onInstallReferrerServiceDisconnected() {
            /* ignored */
        }
  
        @Override
        public void onInstallReferrerSetupFinished(int responseCode) {
          if (a_2.d(this)) {
              return;
          }
          
          try {
            switch(responseCode) {
                case InstallReferrerClient.InstallReferrerResponse.OK:
                    ReferrerDetails details;
                    try {
                        details = client.getInstallReferrer();
                    } catch (RemoteException e) {
                        // Breaking here leaves the flag unset, so the referrer is read again on
                        // the next fetch; the connection is still ended below.
                        break;
                    }
                    final String referrer = details.getInstallReferrer();
                    if(referrer != null && (
                        referrer.contains("fb") || 
                        referrer.contains("facebook"))
                    ) {
                        callback.onReferrer(referrer);
                    }
                    // The flag is set even when the referrer is null or does not match, so a
                    // non-matching install is not queried again.
                    markReferrerUpdated(instance);
                    break;
                case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                    markReferrerUpdated(instance);
                    break;
            }
            try {
                client.endConnection();
            } catch (Exception e) {
                /* ignored */
            }
          } catch (Throwable th) {
            a_2.b(th, this);
          }
        }
    }

}
