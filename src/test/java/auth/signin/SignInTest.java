/*
 * Checks that ScopeComparator's shared instance orders Google Scope objects by their URI string,
 * so profile, email, openid become email, openid, profile. It also checks that SignInResult hands
 * back the very account and the status it was built with.
 */
package auth.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    @Test
    public void scopesSortByUriAndResultCarriesTheSignIn() {
        List<Scope> scopes = new ArrayList<>(Arrays.asList(new Scope("profile"), new Scope("email"), new Scope("openid")));
        scopes.sort(ScopeComparator.instance);
        assertEquals(Arrays.asList(new Scope("email"), new Scope("openid"), new Scope("profile")), scopes);

        GoogleSignInAccount account = GoogleSignInAccount.createDefault();
        SignInResult result = new SignInResult(account, Status.RESULT_SUCCESS);
        // assertSame checks identity, so a copied account would fail.
        assertSame(account, result.getAccount());
        assertEquals(Status.RESULT_SUCCESS, result.getStatus());
    }
}
