/*
 * Drives FacebookHelper through a real AppActivity under Robolectric. Helper calls start screens
 * for result, and the test answers those screens through the shadow activity, so each answer
 * returns by the activity's onActivityResult. Lua handles registered on the bridge record the JSON
 * that each call sends. The event tests read the Android log lines the logger writes instead. The
 * current login is static, so every test starts with a logout.
 */
package yuyu.bgjer.mopejjr.jitoytym;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.share.widget.ShareDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import yuyu.bgjer.mopejjr.AppActivity;

@RunWith(RobolectricTestRunner.class)
public class FacebookHelperTest {
    /**
     * The JSON strings the registered Lua functions received, in call order, shared by every
     * handle in one test.
     */
    private final List<String> answers = new ArrayList<>();
    private ShadowActivity screen;

    @Before
    public void start() {
        // setup() runs onCreate, which hands the new activity to the helpers, so the screens they
        // start are recorded on this shadow.
        screen = shadowOf(Robolectric.buildActivity(AppActivity.class).setup().get());
        // The current token is static and would carry over from an earlier test; without this
        // logout, a login could answer at once instead of opening its screen.
        FacebookHelper.logOut2();
    }

    /** A Lua function that records what it receives. */
    private int lua() {
        // The lambda returns 0 on every call; once a handle is released, the bridge answers -1 for
        // it, and the tests check this.
        return Cocos2dxLuaJavaBridge.registerLuaFunction(value -> {
            answers.add(value);
            return 0;
        });
    }

    private Intent answer(int requestCode, int resultCode, Intent data) {
        // Takes a screen started for result and checks its request code before answering it, so an
        // answer cannot reach the wrong callback.
        ShadowActivity.IntentForResult opened = screen.getNextStartedActivityForResult();
        assertEquals(requestCode, opened.requestCode);
        // receiveResult calls the activity's onActivityResult, which forwards to the callback
        // manager, so the helper's callback has run before this method returns.
        screen.receiveResult(opened.intent, resultCode, data);
        return opened.intent;
    }

    /**
     * Expiry is in milliseconds since the epoch: Long.MAX_VALUE never expires and 1 is already
     * past.
     */
    private void loginAnswer(long expires) {
        answer(LoginManager.REQUEST_CODE, Activity.RESULT_OK, new Intent()
                .putExtra(LoginManager.EXTRA_TOKEN, "tok").putExtra(LoginManager.EXTRA_USER_ID, "u1")
                .putExtra(LoginManager.EXTRA_EXPIRES, expires));
    }

    @Test
    public void loginAnswersFromTheScreenThenAtOnce() {
        int handle = lua();
        FacebookHelper.login(handle);
        // The token never expires, so it is still active for the next login.
        loginAnswer(Long.MAX_VALUE);
        FacebookHelper.login(lua());
        // No new screen is started: with an active token, the login answers from that token at
        // once.
        assertNull(screen.getNextStartedActivityForResult());
        String success = "{\"result\":0,\"token\":\"tok\",\"userId\":\"u1\"}";
        assertEquals(List.of(success, success), answers);
        // The first handle was released after its one answer.
        assertEquals(-1, Cocos2dxLuaJavaBridge.callLuaFunctionWithString(handle, "released"));
    }

    @Test
    public void loginCancelErrorAndPendingHandle() {
        FacebookHelper.login(lua());
        // A cancel gives result 1 with no other fields.
        answer(LoginManager.REQUEST_CODE, Activity.RESULT_CANCELED, null);
        FacebookHelper.login(lua());
        // An error extra gives result 2 together with the message.
        answer(LoginManager.REQUEST_CODE, Activity.RESULT_OK,
                new Intent().putExtra(CallbackManager.EXTRA_ERROR, "denied"));
        int pending = lua();
        FacebookHelper.login(pending);
        // The expiry of 1 is already past, and this answer reaches no Lua function, because
        // answers ends with only two entries.
        loginAnswer(1);
        FacebookHelper.logOut2();
        FacebookHelper.login(lua());
        // The pending handle is released once the logout and the next login have run, even though
        // it was never called.
        assertEquals(-1, Cocos2dxLuaJavaBridge.callLuaFunctionWithString(pending, "released"));
        assertEquals(List.of("{\"result\":1}", "{\"result\":2,\"error\":\"denied\"}"), answers);
    }

    @Test
    public void logoutMakesLoginOpenTheScreenAgain() {
        FacebookHelper.login(lua());
        loginAnswer(Long.MAX_VALUE);
        // Logging out clears the token, so the next login cannot answer from it.
        FacebookHelper.logOut2();
        FacebookHelper.login(lua());
        // The login screen is started again, which the test recognises by its action.
        assertEquals(LoginManager.ACTION_LOGIN, screen.getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void share() {
        FacebookHelper.share(lua(), "Play with me", "https://example.com/game");
        // A post id gives result 0; the id itself is not passed on to Lua.
        Intent shown = answer(ShareDialog.REQUEST_CODE, Activity.RESULT_OK,
                new Intent().putExtra(ShareDialog.EXTRA_POST_ID, "p1"));
        assertEquals("Play with me", shown.getStringExtra(ShareDialog.EXTRA_QUOTE));
        assertEquals("https://example.com/game", shown.getStringExtra(ShareDialog.EXTRA_LINK));
        // An empty quote and an empty link are left out of the screen's intent rather than sent as
        // empty extras.
        FacebookHelper.share(lua(), "", "");
        // An OK answer with no post id counts as a failure: result 2, with no error field.
        shown = answer(ShareDialog.REQUEST_CODE, Activity.RESULT_OK, new Intent());
        assertFalse(shown.hasExtra(ShareDialog.EXTRA_QUOTE) || shown.hasExtra(ShareDialog.EXTRA_LINK));
        FacebookHelper.share(lua(), "q", "");
        answer(ShareDialog.REQUEST_CODE, Activity.RESULT_CANCELED, null);
        FacebookHelper.share(lua(), "q", "");
        answer(ShareDialog.REQUEST_CODE, Activity.RESULT_OK, new Intent().putExtra(CallbackManager.EXTRA_ERROR, "x"));
        assertEquals(List.of("{\"result\":0}", "{\"result\":2}", "{\"result\":1}",
                "{\"result\":2,\"error\":\"x\"}"), answers);
    }

    private static List<String> events() {
        // Each logged event is one message under the logger's tag, and only that text is compared.
        return ShadowLog.getLogsForTag(AppEventsLogger.TAG).stream().map(item -> item.msg)
                .collect(Collectors.toList());
    }

    @Test
    public void customEvents() {
        FacebookHelper.logEvent("open");
        // JSON parameters become string values, numbers included, and the logger prints the keys
        // sorted, so map comes before stars.
        FacebookHelper.logEvent("win", "{\"stars\":5,\"map\":\"m1\"}");
        // An empty JSON string logs the event with no parameters.
        FacebookHelper.logEvent("win", "");
        FacebookHelper.logEvent("coins", 2.5);
        // An int value to sum is logged as the double 7.0.
        FacebookHelper.logEvent("coins", 7, "{\"shop\":1}");
        assertEquals(List.of("open valueToSum=null {}", "win valueToSum=null {\"map\":\"m1\",\"stars\":\"5\"}",
                "win valueToSum=null {}", "coins valueToSum=2.5 {}", "coins valueToSum=7.0 {\"shop\":\"1\"}"),
                events());
    }

    @Test
    public void standardEvents() {
        // Success true is sent as 1 and false as 0, unquoted, so the value is a number and not a
        // string.
        FacebookHelper.logTutorialCompletion("intro", "t1", true);
        FacebookHelper.logTutorialCompletion("intro", "t1", false);
        FacebookHelper.logCompleteRegistration("email");
        FacebookHelper.logLevelAchieved("7");
        // The amount is sent as the value to sum with currency INR; 100.5 is exact as a float, so
        // it prints unchanged.
        FacebookHelper.logPurchaseInr(100.5f);
        String tutorial = "fb_mobile_tutorial_completion valueToSum=null {\"fb_content\":\"intro\",\"fb_content_id\":\"t1\",\"fb_success\":";
        assertEquals(List.of(tutorial + "1}", tutorial + "0}",
                "fb_mobile_complete_registration valueToSum=null {\"fb_registration_method\":\"email\"}",
                "fb_mobile_level_achieved valueToSum=null {\"fb_level\":\"7\"}",
                "fb_mobile_purchase valueToSum=100.5 {\"fb_currency\":\"INR\"}"), events());
    }
}
