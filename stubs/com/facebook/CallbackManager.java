// Stand-in for Facebook SDK's CallbackManager: routes a screen's activity result, by its request
// code, to the callback registered for that screen.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;

public class CallbackManager {
    /** Extra of a screen's answer that carries an error message. */
    public static final String EXTRA_ERROR = "error";

    private final Map<Integer, BiConsumer<Integer, Intent>> screens = new HashMap<>();

    /**
     * A cancelled answer calls onCancel, one with an error extra onError, and any other onSuccess
     * with what result makes of the answer.
     */
    public <T> void register(int requestCode, FacebookCallback<T> callback, Function<Intent, T> result) {
        // Here the outcome is chosen only from the result code and an error extra, whereas the
        // Facebook SDK's login and share handlers read their own result data.
        screens.put(requestCode, (resultCode, data) -> {
            if (resultCode == Activity.RESULT_CANCELED) {
                callback.onCancel();
            } else if (data.hasExtra(EXTRA_ERROR)) {
                callback.onError(new FacebookException(data.getStringExtra(EXTRA_ERROR)));
            } else {
                callback.onSuccess(result.apply(data));
            }
        });
    }

    /** Returns false, and does nothing, for a request code that no screen registered. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        BiConsumer<Integer, Intent> screen = screens.get(requestCode);
        if (screen == null) {
            return false;
        }
        screen.accept(resultCode, data);
        return true;
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
