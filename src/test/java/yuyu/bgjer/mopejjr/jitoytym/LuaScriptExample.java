/*
 * Walks a Lua session end to end without assertions. Each helper call gets a Lua handle that
 * prints the JSON it receives. The test answers each started screen right away through the shadow
 * activity, so the answer reaches Lua through the activity's onActivityResult. The printed lines
 * trace what each call hands back to Lua.
 */
package yuyu.bgjer.mopejjr.jitoytym;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.auth.api.signin.GoogleSignIn;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import yuyu.bgjer.mopejjr.AppActivity;

/**
 * Starts the app and plays a short Lua session's calls, printing what Lua gets. Run it with
 * mvn -B test -Dtest=LuaScriptExample
 */
@RunWith(RobolectricTestRunner.class)
public class LuaScriptExample {
    private static int luaPrint(String call) {
        // Labels each printed answer with the call it belongs to, so the output reads in call
        // order.
        return Cocos2dxLuaJavaBridge.registerLuaFunction(json -> {
            System.out.println("Lua got for " + call + ": " + json);
            return 0;
        });
    }

    @Test
    public void luaSession() {
        ShadowActivity screens = shadowOf(Robolectric.buildActivity(AppActivity.class).setup().get());

        FacebookHelper.login(luaPrint("FacebookHelper.login"));
        // There is no expiry extra, so the token never expires.
        screens.receiveResult(screens.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent()
                .putExtra(LoginManager.EXTRA_TOKEN, "fb-token").putExtra(LoginManager.EXTRA_USER_ID, "1001"));

        FacebookHelper.share(luaPrint("FacebookHelper.share"), "Beat my score!", "https://example.com/game");
        // The post id is not part of what Lua gets; the share tests show only a plain result 0.
        screens.receiveResult(screens.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra(ShareDialog.EXTRA_POST_ID, "1001_1"));

        FacebookHelper.logEvent("level_up", "{\"level\":3}");
        // Prints the first line logged under the logger's tag, in the same form that the event
        // tests compare.
        System.out.println("Event logged: " + ShadowLog.getLogsForTag(AppEventsLogger.TAG).get(0).msg);

        // The sign-in screen is answered with an ID token, so Lua receives result 0 with that
        // token.
        GoogleAuth.signIn(luaPrint("GoogleAuth.signIn"));
        screens.receiveResult(screens.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra(GoogleSignIn.EXTRA_ID_TOKEN, "google-id-token"));
    }
}
