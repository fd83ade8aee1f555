// Stand-in for Facebook SDK's ShareDialog (the share service is not rebuilt). The share screen is
// an activity started for result with the quote and the link that are set; its answer may carry
// the post id.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {
    public static final String ACTION_SHARE = "com.facebook.share.SHARE";
    public static final int REQUEST_CODE = 7002;
    public static final String EXTRA_QUOTE = "quote";
    public static final String EXTRA_LINK = "link";
    public static final String EXTRA_POST_ID = "post_id";

    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    /** The dialog can always show link content. */
    public static boolean canShow(Class<?> contentType) {
        return contentType == ShareLinkContent.class;
    }

    public void show(ShareLinkContent content) {
        Intent intent = new Intent(ACTION_SHARE);
        if (content.getQuote() != null) {
            intent.putExtra(EXTRA_QUOTE, content.getQuote());
        }
        if (content.getContentUrl() != null) {
            intent.putExtra(EXTRA_LINK, content.getContentUrl().toString());
        }
        // Here the dialog is just an activity started under REQUEST_CODE, with the quote and link
        // as extras; the Facebook SDK opens its own share activity or a web dialog instead.
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        callbackManager.register(REQUEST_CODE, callback,
                data -> new Sharer.Result(data.getStringExtra(EXTRA_POST_ID)));
    }
}
