/*
 * Stand-in for Google Play services' com.google.android.gms.auth.api.signin.GoogleSignInOptions
 * (play-services-auth, not served by Maven Central): which account fields a sign-in asks for.
 */
package com.google.android.gms.auth.api.signin;

/**
 * Only the email and ID requests exist here; the real class also asks for profile, ID token and
 * scopes.
 */
public class GoogleSignInOptions {

    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(false, true);

    private final boolean email;
    private final boolean id;

    private GoogleSignInOptions(boolean email, boolean id) {
        this.email = email;
        this.id = id;
    }

    public boolean isEmailRequested() {
        return email;
    }

    public boolean isIdRequested() {
        return id;
    }

    public static final class Builder {
        private boolean email;
        private boolean id;

        public Builder(GoogleSignInOptions options) {
            this.email = options.email;
            this.id = options.id;
        }

        public Builder requestEmail() {
            this.email = true;
            return this;
        }

        public Builder requestId() {
            this.id = true;
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(email, id);
        }
    }
}
