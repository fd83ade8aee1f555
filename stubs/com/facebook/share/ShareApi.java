// Stand-in for Facebook SDK's ShareApi (the share service is not rebuilt): posts as the current
// user, with no dialog.
package com.facebook.share;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.ShareLinkContent;

public class ShareApi {
    private static int posts = 0;

    public static void share(ShareLinkContent content, FacebookCallback<Sharer.Result> callback) {
        AccessToken token = AccessToken.getCurrentAccessToken();
        if (token == null) {
            callback.onError(new FacebookException("no current access token"));
        } else {
            // Post ids are counted locally here instead of coming from Facebook.
            callback.onSuccess(new Sharer.Result(token.getUserId() + "_" + ++posts));
        }
    }
}
