/*
 * Stand-in for Firebase's com.google.firebase.FirebaseApp (firebase-common, not served by Maven
 * Central). There is no Firebase project behind it: it only remembers the application context
 * it was initialised with.
 */
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {

    private static FirebaseApp instance;

    private final Context applicationContext;

    private FirebaseApp(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        // Never null here, unlike Google's without project settings.
        if (instance == null) {
            instance = new FirebaseApp(context.getApplicationContext());
        }
        return instance;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }
}
