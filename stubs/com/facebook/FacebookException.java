// Stand-in for Facebook SDK's FacebookException: a login or share error.
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
