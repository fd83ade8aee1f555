/*
 * Provides Google sign-in for Lua through one shared instance. init must run first, because it
 * builds the static sign-in client that every other call uses. signIn stores the Lua handle and
 * starts the sign-in activity, and onGetToken reads the returned intent. refreshIdToken signs in
 * silently, and both routes end in handleSignInResult, which sends result 0 with the ID token or
 * result 1 and then clears the handle. The file also holds standalone string helpers that use no
 * sign-in state.
 */
package yuyu.bgjer.mopejjr.jitoytym;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import yuyu.bgjer.mopejjr.AppActivity;
import yuyu.bgjer.mopejjr.R;

public class GoogleAuth {
    /**
     * Request code that signIn passes to startActivityForResult, so this sign-in result can be
     * told apart from other activity results.
     */
    public static int RC_SIGN_IN = 11086;
    private static GoogleAuth instance;
    private AppActivity mActivity = null;
    private static GoogleSignInClient signInClient;
    /**
     * Holds one pending handle. signIn overwrites it without releasing the earlier one, and
     * handleSignInResult sets it back to 0.
     */
    static int luaHandler;
    private static final String logTag = "Myadsjofeoogle";

    /**
     * Asks for an ID token issued for the server client id held in resources, and for the email
     * address.
     */
    public void init(AppActivity activity) {
        this.mActivity = activity;
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(mActivity.getString(R.string.server_client_id))
                .requestEmail()
                .build();
        // Build a GoogleSignInClient with the options specified by gso.
        signInClient = GoogleSignIn.getClient(mActivity, gso);
    }

    /**
     * The completion listener is empty, so the outcome of revoking access never reaches Lua.
     */
    public static void revokeAccess() {
        Task<Void> task = signInClient.revokeAccess();
        task.addOnCompleteListener(GoogleAuth.getInstance().mActivity, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
            }
        });
    }

   /**
    * Returns the distinct substrings that are shorter than the whole string, sorted by the
    * TreeSet. For "abc" that is a, ab, b, bc, c, and repeated substrings appear once. An empty or
    * one-character string gives an empty list.
    */
   static List<String> allSubstrings(String str) {

        Set<String> substrings = new TreeSet<>();

        // select substring lengths, shorter than the whole string
        for (int length = 1; length < str.length(); length++) {

            // select starting positions
            for (int start = 0; start < str.length(); start++) {

                if (start + length <= str.length()) {

                    substrings.add(str.substring(start, start + length));

                }
            }
        }

        List<String> substringList = new ArrayList<>();

        substringList.addAll(substrings);

        return substringList;
    }

    static Boolean isBalancedParentheses(String s) {

        // Splitting on the empty string gives one-character strings. An empty input gives [""],
        // which the next loop removes, so the method returns true.
        String[] arr = s.split("");

        List<String> list = new ArrayList<String>();

        for (int i = 0; i < arr.length; i++) {

            list.add(arr[i]);

        }

        for (int i = 0; i < list.size(); i++) {

            boolean isCheck = list.get(i).equals("(") || list.get(i).equals(")");

            if (!isCheck) {

                list.remove(i);
                // Stepping i back makes the loop check the element that shifted into position i
                // after the removal.
                i--;

            }

        }

        for (int i = 0; i < list.size(); i++) {

            // Pairs the first element, when it is "(", with the first ")" after it, and removes
            // both. For "(a)()", the list ( ) ( ) loses two pairs in turn and ends empty, so the
            // result is true. For ")(", the first element is never "(", nothing is removed and the
            // result is false.
            if (list.get(0).equals("(") && list.get(i).equals(")")) {

                list.remove(i);

                list.remove(0);
                // After the reset, the loop increment resumes the scan at index 1, which is
                // correct because index 0 is the "(" waiting for its match.
                i = 0;
            }

        }

        if (list.size() == 0)
            return true;

        else
            return false;


    }


    // Prints a single character computed from a fixed letter.
    static void printLetter(String list[]) {
        String str = "l";
        int num = str.charAt(0) + 5;

        if (num > 107) {
            System.out.println((char) (Character.toLowerCase(num)));
        } else {
            System.out.println((char) (Character.toLowerCase(num + 97 - 116 - 1)));
        }
    }


    /**
     * getResult throws ApiException when sign-in failed, which is reported as result 1. On success
     * the ID token is added and may be null. When refreshIdToken runs with nothing pending, the
     * handle passed to Lua is 0.
     */
    private static void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        JsonObject jsonObject = new JsonObject();
        try {
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);

            String token = account.getIdToken();

            Log.i(logTag, "handleSignInResult: success");
            jsonObject.addProperty("result", 0);
            jsonObject.addProperty("token", token);
        } catch (ApiException e) {
            // The ApiException status code indicates the detailed failure reason.
            Log.w(logTag, "handleSignInResult:error", e);
            jsonObject.addProperty("result", 1);
        }
        LuaCallbacks.callbackLuaFunc(luaHandler, jsonObject);
        luaHandler = 0;
    }

    /**
     * Only one sign-in should be in flight at a time, because a second call replaces the stored
     * handle.
     */
    public static void signIn(int handler) {
        luaHandler = handler;
        Intent signInIntent = signInClient.getSignInIntent();
        getInstance().mActivity.startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    /**
     * Turns the sign-in activity's result intent into the account task and reports it through the
     * same result path.
     */
    public void onGetToken(Intent data) {
        Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
        handleSignInResult(task);
    }

    public static GoogleAuth getInstance() {

        if (instance == null) {
            instance = new GoogleAuth();
        }
        return instance;
    }

    /**
     * Calls silentSignIn without showing a UI and reports its outcome through handleSignInResult
     * with whatever handle is stored.
     */
    public static void refreshIdToken() {
        // Attempt to silently refresh the GoogleSignInAccount.
        Task<GoogleSignInAccount> task = signInClient.silentSignIn();
        task.addOnCompleteListener(getInstance().mActivity, new OnCompleteListener<GoogleSignInAccount>() {
            @Override
            public void onComplete(Task<GoogleSignInAccount> task) {
                handleSignInResult(task);
            }
        });
    }


    /**
     * The completion listener is empty, so Lua is not told when sign-out finishes.
     */
    public static void signOut() {
        Task<Void> task = signInClient.signOut();
        task.addOnCompleteListener(getInstance().mActivity, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
            }
        });
    }

}
