/*
 * Connects the activity to the two sign-in helpers. Creation hands each helper this activity.
 * Every screen result then goes first to the Facebook callback manager, which returns false for
 * request codes that no screen registered. It goes to Google sign-in only when its code is
 * RC_SIGN_IN.
 */
package yuyu.bgjer.mopejjr;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import yuyu.bgjer.mopejjr.jitoytym.FacebookHelper;
import yuyu.bgjer.mopejjr.jitoytym.GoogleAuth;

/**
 * The game's activity. It sets up the Facebook and Google helpers and hands them the results of
 * the screens they start.
 */
public class AppActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FacebookHelper.getInstance().init(this);
        GoogleAuth.getInstance().init(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FacebookHelper.getInstance().callbackManager.onActivityResult(requestCode, resultCode, data);
        if (requestCode == GoogleAuth.RC_SIGN_IN) {
            GoogleAuth.getInstance().onGetToken(data);
        }
    }
}
