// Stand-in for the device's Google account and Play services' sign-in screen, which can't run
// here: answers a Google sign-in request with a local test account. Like the sign-in screen, it
// stores the account as the signed-in one (GoogleSignIn.getLastSignedInAccount) and gives the
// result intent that GoogleSignIn.getSignedInAccountFromIntent reads.
package standin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.zbn;
import com.google.android.gms.common.Scopes;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;

import java.util.Collections;

public final class DeviceAccounts {

    public static final String GOOGLE_EMAIL = "player@device.test";
    public static final String GOOGLE_NAME = "Device Player";

    private DeviceAccounts() {
    }

    public static Intent googleSignInResult(Context context) {
        // As fromAccountAndScopes builds it, with the display name a device account has.
        GoogleSignInAccount account = GoogleSignInAccount.zaa(null, null, GOOGLE_EMAIL, GOOGLE_NAME, null, null, null, 0L,
                GOOGLE_EMAIL, Collections.singleton(new Scope(Scopes.EMAIL)));
        // The store the sign-in screen writes on success (play-services-auth 20.7.0): preferences and
        // the in-memory copy that GoogleSignIn.getLastSignedInAccount reads.
        zbn.zbc(context).zbe(GoogleSignInOptions.DEFAULT_SIGN_IN, account);
        return new Intent()
                .putExtra("googleSignInAccount", account)
                .putExtra("googleSignInStatus", Status.RESULT_SUCCESS);
    }
}
