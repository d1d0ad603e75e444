/*
 * Orders Google Play Services Scope objects by comparing their scope URI strings
 * lexicographically.
 */
package auth.signin;

import com.google.android.gms.common.api.Scope;

import java.util.Comparator;

public final class ScopeComparator implements Comparator {
    public static final ScopeComparator instance = new ScopeComparator();

    private ScopeComparator() {

    }
    
    @Override
    public final int compare(Object a, Object b) {
        // Casts both arguments, so a non-Scope argument throws ClassCastException.
        return ((Scope) a).getScopeUri().compareTo(((Scope) b).getScopeUri());
    }
}
