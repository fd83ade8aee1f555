// Stand-in for Google Sign-In's GoogleSignIn (the sign-in service is not rebuilt). It keeps the
// signed-in account and reads the sign-in screen's answer.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignIn {
    /** Extra of the sign-in screen's answer that carries the account's ID token. */
    public static final String EXTRA_ID_TOKEN = "id_token";
    static final int SIGN_IN_REQUIRED = 4;
    static final int SIGN_IN_CANCELLED = 12501;

    static GoogleSignInAccount signedIn;

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    /** An answer with an ID token signs its account in; none means the user cancelled. */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        // Any answer without an ID token counts as a cancel here, whereas Google Sign-In reports
        // other failures with their own status codes.
        if (data == null || !data.hasExtra(EXTRA_ID_TOKEN)) {
            return Task.forException(new ApiException(SIGN_IN_CANCELLED));
        }
        signedIn = new GoogleSignInAccount(data.getStringExtra(EXTRA_ID_TOKEN));
        return Task.forResult(signedIn);
    }
}
