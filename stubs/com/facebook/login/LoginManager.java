// Stand-in for Facebook SDK's LoginManager (the login service is not rebuilt). The login screen
// is an activity started for result with the permissions asked for; its answer carries the
// token, the user id, the permissions granted and the expiry.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.Profile;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public class LoginManager {
    public static final String ACTION_LOGIN = "com.facebook.login.LOGIN";
    /**
     * Login answers come back under this fixed code here, whereas the Facebook SDK takes the login
     * code from its own request code offsets.
     */
    public static final int REQUEST_CODE = 7001;
    public static final String EXTRA_PERMISSIONS = "permissions";
    public static final String EXTRA_TOKEN = "token";
    public static final String EXTRA_USER_ID = "user_id";
    public static final String EXTRA_EXPIRES = "expires";

    private static final LoginManager instance = new LoginManager();

    public static LoginManager getInstance() {
        return instance;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(ACTION_LOGIN)
                .putStringArrayListExtra(EXTRA_PERMISSIONS, new ArrayList<>(permissions));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /** A successful answer becomes the current token and profile before the callback runs. */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.register(REQUEST_CODE, callback, data -> {
            ArrayList<String> granted = data.getStringArrayListExtra(EXTRA_PERMISSIONS);
            AccessToken token = new AccessToken(data.getStringExtra(EXTRA_TOKEN),
                    data.getStringExtra(EXTRA_USER_ID),
                    granted == null ? Collections.emptyList() : granted,
                    data.getLongExtra(EXTRA_EXPIRES, Long.MAX_VALUE));
            AccessToken.setCurrentAccessToken(token);
            // A blank profile is set at once here, while the Facebook SDK fetches the user's
            // profile after login.
            Profile.setCurrentProfile(new Profile());
            return new LoginResult(token);
        });
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }
}
