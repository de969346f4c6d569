/*
 * Stand-in for Google Play services' com.google.android.gms.auth.api.signin.GoogleSignIn
 * (play-services-auth, not served by Maven Central), a sign-in service. There is no Google
 * account on this host: a sign-in ends with no account (ApiException SIGN_IN_REQUIRED) unless a
 * test has set the account with setSignedInAccount.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {

    private static GoogleSignInAccount signedInAccount;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(context, options);
    }

    /** Reads the result of the sign-in screen that getSignInIntent started. */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        // Ignores data, unlike Play services, which reads the sign-in result from the intent.
        GoogleSignInAccount account = signedInAccount;
        if (account == null) {
            return Tasks.forException(new ApiException(CommonStatusCodes.SIGN_IN_REQUIRED, "No Google account is signed in"));
        }
        return Tasks.forResult(account);
    }

    /** A test's own call: the account the user picks on the sign-in screen (null: none). */
    public static void setSignedInAccount(GoogleSignInAccount account) {
        signedInAccount = account;
    }
}
