/*
 * Drives GoogleAuth through a real AppActivity. Each sign-in must open the sign-in screen with
 * request code RC_SIGN_IN, which the test then answers through the shadow activity. Registered Lua
 * functions collect the JSON answers. refreshIdToken answers a pending sign-in from the account
 * already signed in, if there is one. The signed-in account is static, so each test starts signed
 * out.
 */
package yuyu.bgjer.mopejjr.jitoytym;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import yuyu.bgjer.mopejjr.AppActivity;
import yuyu.bgjer.mopejjr.R;

@RunWith(RobolectricTestRunner.class)
public class GoogleAuthTest {
    /**
     * What Lua gets both for a cancelled screen and for a refresh when no account is signed in.
     */
    private static final String NO_ACCOUNT = "{\"result\":1}";
    private final List<String> answers = new ArrayList<>();
    private AppActivity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        GoogleAuth.signOut();
    }

    /** Signs in with a Lua function that records what it receives. */
    private Intent signIn() {
        // Every sign-in opens the screen, even when an account is already signed in, and the
        // assertion below checks this each time.
        GoogleAuth.signIn(Cocos2dxLuaJavaBridge.registerLuaFunction(value -> {
            answers.add(value);
            return 0;
        }));
        ShadowActivity.IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(GoogleAuth.RC_SIGN_IN, opened.requestCode);
        return opened.intent;
    }

    private void signInAs(String idToken) {
        shadowOf(activity).receiveResult(signIn(), Activity.RESULT_OK,
                new Intent().putExtra(GoogleSignIn.EXTRA_ID_TOKEN, idToken));
    }

    @Test
    public void signInAnswersTheScreen() {
        Intent screen = signIn();
        // The screen asks for an ID token for the server client id kept in the app's string
        // resources.
        assertEquals(activity.getString(R.string.server_client_id),
                screen.getStringExtra(GoogleSignInClient.EXTRA_SERVER_CLIENT_ID));
        shadowOf(activity).receiveResult(screen, Activity.RESULT_OK,
                new Intent().putExtra(GoogleSignIn.EXTRA_ID_TOKEN, "id1"));
        // Null data counts as a cancel, which answers result 1.
        shadowOf(activity).receiveResult(signIn(), Activity.RESULT_CANCELED, null);
        assertEquals(List.of("{\"result\":0,\"token\":\"id1\"}", NO_ACCOUNT), answers);
    }

    @Test
    public void refreshAnswersThePendingSignIn() {
        signInAs("id2");
        // This sign-in is left unanswered; the refresh below answers its handle with the account
        // signed in earlier.
        signIn();
        GoogleAuth.refreshIdToken();
        GoogleAuth.signOut();
        signIn();
        // After the sign-out, the refresh finds no account and answers result 1.
        GoogleAuth.refreshIdToken();
        assertEquals(List.of("{\"result\":0,\"token\":\"id2\"}", "{\"result\":0,\"token\":\"id2\"}", NO_ACCOUNT),
                answers);
    }

    @Test
    public void signOutAndRevokeLeaveNoAccount() {
        signInAs("id3");
        GoogleAuth.signOut();
        signIn();
        GoogleAuth.refreshIdToken();
        signInAs("id4");
        // revokeAccess leaves no account, just as signOut does.
        GoogleAuth.revokeAccess();
        signIn();
        GoogleAuth.refreshIdToken();
        assertEquals(List.of("{\"result\":0,\"token\":\"id3\"}", NO_ACCOUNT,
                "{\"result\":0,\"token\":\"id4\"}", NO_ACCOUNT), answers);
    }
}
