// Stand-in for Facebook SDK's FacebookCallback: how a login or share screen answers.
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
