/*
 * Stand-in for Google Play services' com.google.android.gms.auth.api.signin.GoogleSignInClient
 * (play-services-auth, not served by Maven Central): gives the intent of the sign-in screen and
 * signs out.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {

    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    private final Context context;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Context context, GoogleSignInOptions options) {
        this.context = context;
        this.options = options;
    }

    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN)
                .putExtra("email", options.isEmailRequested())
                .putExtra("id", options.isIdRequested())
                .putExtra("package", context.getPackageName());
    }

    /** Nothing is cached on this host, so signing out has nothing to forget. */
    public Task<Void> signOut() {
        // Unlike Play services, this does not forget the account set with setSignedInAccount.
        return Tasks.forResult(null);
    }
}
