// Stand-in for Facebook SDK's AccessToken (the login service is not rebuilt): the token that the
// login screen answered with.
package com.facebook;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class AccessToken {
    private static AccessToken current;
    private final String token;
    private final String userId;
    private final Set<String> permissions;
    private final long expiresMillis;

    public AccessToken(String token, String userId, Collection<String> permissions, long expiresMillis) {
        this.token = token;
        this.userId = userId;
        this.permissions = new HashSet<>(permissions);
        this.expiresMillis = expiresMillis;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    /**
     * In this stub the token lives only in a static field, unlike the Facebook SDK, which also
     * caches the current token for later app starts.
     */
    public static void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }

    public static boolean isCurrentAccessTokenActive() {
        return current != null && !current.isExpired();
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public Set<String> getPermissions() {
        return permissions;
    }

    public boolean isExpired() {
        return System.currentTimeMillis() >= expiresMillis;
    }
}
