/*
 * Connects Lua to the Facebook SDK for login, link sharing and app-event logging, all through one
 * shared instance. init must run first: it stores the activity and, through initCallbacks, creates
 * the callback manager, the share dialog and the login and share callbacks. login and share each
 * keep one pending Lua handle in a static field and free any earlier one before storing the new
 * one. Each outcome is then sent back to Lua as a JSON object whose "result" field is the outcome
 * code. The logging methods build a new AppEventsLogger for the stored activity on each call.
 */
package yuyu.bgjer.mopejjr.jitoytym;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.ShareApi;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Currency;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

import yuyu.bgjer.mopejjr.AppActivity;

/**
 * Singleton bridging Facebook login, sharing and app events to Lua. login_handler holds the pending
 * login handle and share_handler the pending share handle, with 0 meaning none pending.
 */
public class FacebookHelper {
    /**
     * Set only by init; the login UI, the share dialog and every logger use it, so it is null if
     * init has not run.
     */
    private AppActivity activity = null;
    private static FacebookHelper instance = null;
    private final static String TAG = "AH_FaceBook";
    private ShareDialog shareDialog = null;
    public CallbackManager callbackManager = null;
    static int luaFuncHandler;
    private static int login_handler = 0;
    private static int share_handler = 0;

    /**
     * Computed once in initCallbacks and stays false if init never ran, which also keeps share
     * from reaching the share dialog while it is still null.
     */
    private boolean canShowShareDialog = false;

    /**
     * Builds the instance on the first call and returns that same object on every later call.
     */
    public static FacebookHelper getInstance() {
        if (instance == null)
            instance = new FacebookHelper();
        return instance;
    }

    /**
     * A cached access token answers Lua at once with result 0, the token and the user id, and
     * shows no UI. With no token it starts the email-permission login, and the callback registered
     * in initCallbacks delivers the outcome later.
     */
    static void login(int handler) {
        // Zero means nothing is pending, so only a positive handle from an unanswered earlier
        // login is freed before it is overwritten.
        if (login_handler > 0) {
            Cocos2dxLuaJavaBridge.releaseLuaFunction(login_handler);
        }
        login_handler = handler;
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken != null) {
            String token = accessToken.getToken();
            String userId = accessToken.getUserId();
            Log.i(TAG, "UserID:" + userId);
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("result", 0);
            jsonObject.addProperty("token", token);
            jsonObject.addProperty("userId", userId);
            LuaCallbacks.callbackLuaFunc(login_handler, jsonObject);
            // Cleared so the next login call does not release a handle that has already been
            // answered.
            login_handler = 0;
        } else {
            LoginManager.getInstance().logInWithReadPermissions(FacebookHelper.getInstance().activity, Arrays.asList("email"));
        }
    }

    /**
     * Login reports 0 with token and user id, 1 on cancel, and 2 with the message on error. Each
     * path clears login_handler afterwards.
     */
    private void initCallbacks() {

        // Reuses an existing manager if init runs more than once.
        if (callbackManager == null) {
            callbackManager = CallbackManager.Factory.create();
        }
        canShowShareDialog = ShareDialog.canShow(ShareLinkContent.class);
        // Registered on the shared LoginManager, so it also handles logins started by login(). The
        // results reach it through callbackManager.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                AccessToken accessToken = loginResult.getAccessToken();
                // This returns without calling Lua, so login_handler stays set until the next login
                // call releases it.
                if (accessToken == null || accessToken.isExpired()) {
                    return;
                }
                String token = accessToken.getToken();
                String userId = accessToken.getUserId();
                Log.i(TAG, "UserID:" + userId);
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("result", 0);
                jsonObject.addProperty("token", token);
                jsonObject.addProperty("userId", userId);
                LuaCallbacks.callbackLuaFunc(login_handler, jsonObject);
                login_handler = 0;
            }

            @Override
            public void onCancel() {
                Log.i(TAG, "Request canCel");
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("result", 1);
                LuaCallbacks.callbackLuaFunc(login_handler, jsonObject);
                login_handler = 0;
            }

            @Override
            public void onError(FacebookException exception) {
                String exstr = exception.getMessage();
                Log.i(TAG, "Request error" + exstr);
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("result", 2);
                jsonObject.addProperty("error", exstr);
                LuaCallbacks.callbackLuaFunc(login_handler, jsonObject);
                login_handler = 0;
            }
        });
        // The dialog is bound to the activity that init stored.
        shareDialog = new ShareDialog(activity);

        // Kept in a field so the share dialog and ShareApi.share report to Lua in the same way.
        shareCallback = new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                JsonObject json = new JsonObject();
                // A success without a post id is sent as result 2, the error code, but with no
                // "error" field.
                if (result.getPostId() != null) {
                    json.addProperty("result", 0);
                } else {
                    json.addProperty("result", 2);
                }
                LuaCallbacks.callbackLuaFunc(share_handler, json);
                share_handler = 0;
            }

            @Override
            public void onCancel() {
                JsonObject json = new JsonObject();
                json.addProperty("result", 1);
                LuaCallbacks.callbackLuaFunc(share_handler, json);
                share_handler = 0;
            }

            @Override
            public void onError(FacebookException e) {
                String errorMessage = e.getMessage();
                JsonObject json = new JsonObject();
                json.addProperty("result", 2);
                json.addProperty("error", errorMessage);
                LuaCallbacks.callbackLuaFunc(share_handler, json);
                share_handler = 0;
            }
        };
        shareDialog.registerCallback(callbackManager, shareCallback);
    }

    /**
     * An empty parameters string logs the bare event. Otherwise the string must be a JSON object,
     * and each value is turned into a string. For example, {"level":3} becomes the bundle entry
     * level="3". A value that is not a primitive, such as a nested object, makes getAsString
     * throw.
     */
    public static void logEvent(String eventName, String parameters) {
        if (parameters.length() == 0) {
            AppEventsLogger logger = AppEventsLogger.newLogger(getInstance().activity);
            logger.logEvent(eventName);
            return;
        }

        JsonObject jsonObject = JsonParser.parseString(parameters).getAsJsonObject();
        final Bundle params = new Bundle();
        for (String entry : jsonObject.keySet()) {
            params.putString(entry, jsonObject.get(entry).getAsString());
        }

        AppEventsLogger logger = AppEventsLogger.newLogger(getInstance().activity);
        logger.logEvent(eventName, params);
    }

    /**
     * Frees any pending share handle and builds link content, adding the quote and the URL only
     * when they are non-empty. It tries the share dialog first, then ShareApi if a profile exists
     * and the token holds publish_actions. If neither applies, it answers Lua at once with result
     * 2 and error "noPermission".
     */
    public static void share(int handler, String quote, String imgPath) {
        if (share_handler > 0) {
            Cocos2dxLuaJavaBridge.releaseLuaFunction(share_handler);
        }
        share_handler = handler;

        Profile profile = Profile.getCurrentProfile();
        ShareLinkContent.Builder builder = new ShareLinkContent.Builder();
        if (quote.length() > 0) {
            builder.setQuote(quote);
        }
        if (imgPath.length() > 0) {
            // imgPath is parsed as a URI and used as the shared link.
            builder.setContentUrl(Uri.parse(imgPath));
        }
        ShareLinkContent content = builder.build();
        if (getInstance().canShowShareDialog) {
            getInstance().shareDialog.show(content);
        } else if (profile != null && hasPublishPermission()) {
            ShareApi.share(content, getInstance().shareCallback);
        } else {
            JsonObject json = new JsonObject();
            json.addProperty("result", 2);
            json.addProperty("error", "noPermission");
            LuaCallbacks.callbackLuaFunc(share_handler, json);
            share_handler = 0;
        }
    }

    /**
     * Because of the && short-circuit, getPermissions is called only when the SDK reports an
     * active current token.
     */
    private static boolean hasPublishPermission() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        return AccessToken.isCurrentAccessTokenActive() &&
                accessToken.getPermissions().contains("publish_actions");
    }

    /**
     * Once logged out there is no current token, so the next login call shows the login UI again
     * instead of answering from the cache.
     */
    static void logOut2() {
        LoginManager.getInstance().logOut();
    }

    /**
     * Must run before login, share or any logging call. An exception from initCallbacks is printed
     * and swallowed, which can leave the callback manager, the dialog or the share callback null.
     */
    public void init(AppActivity mActivity) {
        activity = mActivity;
        try {
            initCallbacks();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public static void logEvent(String eventName, double valueToSum) {
        AppEventsLogger logger = AppEventsLogger.newLogger(getInstance().activity);
        logger.logEvent(eventName, valueToSum);
    }


    /**
     * The success flag is stored as the integer 1 or 0 under fb_success.
     */
    public static void logTutorialCompletion(String Content, String ContentId, boolean success) {
        AppEventsLogger logger = AppEventsLogger.newLogger(getInstance().activity);
        Bundle params = new Bundle();
        params.putString("fb_content", Content);
        params.putString("fb_content_id", ContentId);
        params.putInt("fb_success", success ? 1 : 0);
        logger.logEvent("fb_mobile_tutorial_completion", params);
    }

    public static void logCompleteRegistration(String method) {
        AppEventsLogger logger = AppEventsLogger.newLogger(getInstance().activity);
        Bundle params = new Bundle();
        params.putString("fb_registration_method", method);
        logger.logEvent("fb_mobile_complete_registration", params);
    }

    /**
     * The hi-IN locale gives the Indian rupee. new BigDecimal(float) keeps the exact binary value,
     * so 0.1f becomes 0.100000001490116119384765625.
     */
    public static void logPurchaseInr(float money) {
        AppEventsLogger logger = AppEventsLogger.newLogger(getInstance().activity);
        Locale IN = new Locale("hi", "IN");
        Currency currency = Currency.getInstance(IN);
        BigDecimal bigDecimal = new BigDecimal(money);
        logger.logPurchase(bigDecimal, currency);
    }

    public static void logLevelAchieved(String level) {
        AppEventsLogger logger = AppEventsLogger.newLogger(getInstance().activity);
        Bundle params = new Bundle();
        params.putString("fb_level", level);

        logger.logEvent("fb_mobile_level_achieved", params);
    }

    /**
     * There is no empty-string shortcut here, unlike the two-argument overload, so parameters must
     * be a JSON object string. The values are converted the same way.
     */
    public static void logEvent(String eventName, double valueToSum, String parameters) {

        JsonObject jsonObject = JsonParser.parseString(parameters).getAsJsonObject();
        final Bundle params = new Bundle();
        for (String entry : jsonObject.keySet()) {
            params.putString(entry, jsonObject.get(entry).getAsString());
        }
        AppEventsLogger logger = AppEventsLogger.newLogger(getInstance().activity);
        logger.logEvent(eventName, valueToSum, params);
    }

    public static void logEvent(String event) {
        AppEventsLogger logger = AppEventsLogger.newLogger(getInstance().activity);
        logger.logEvent(event);
    }

    /**
     * Assigned in initCallbacks and passed to ShareApi.share, so it is null until init succeeds.
     */
    private FacebookCallback<Sharer.Result> shareCallback = null;

    /**
     * Collects the distinct substrings that start at index 2 or later and are shorter than the
     * whole string, returned in sorted order. For "abcd" the starts are 2 and 3, giving c, cd and
     * d. Length 3 from index 2 would need 5 characters, so it is skipped. A string of two or fewer
     * characters yields an empty list.
     */
    static List<String> substringsFromIndex2(String str) {

        Set<String> substrings = new TreeSet<>();

        // select substring lengths, shorter than the whole string
        for (int length = 1; length < str.length(); length++) {

            // select starting positions, beginning at index 2
            for (int start = 2; start < str.length(); start++) {

                if (start + length <= str.length()) {

                    substrings.add(str.substring(start, start + length));

                }
            }
        }

        List<String> allSubs = new ArrayList<>();

        allSubs.addAll(substrings);

        return allSubs;
    }

    // Prints a single character computed from a fixed letter.
    static void printLetter(String alphabet[]) {
        String str = "z";
        int num = str.charAt(0) + 569;

        if (num > 90) {
            System.out.println((char) (Character.toLowerCase(num + 122 - 120 - 82)));
        } else {
            System.out.println((char) (Character.toLowerCase(num + 1)));
        }
    }
}
