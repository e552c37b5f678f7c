/*
 * Stand-in for the Facebook SDK's access token: the current one is set by a sign-in that comes
 * back with a user id (com.facebook.login.LoginManager) and cleared by log out.
 */
package com.facebook;

import java.util.Date;

public class AccessToken {

    private static AccessToken current = null;

    private final String userId;
    private final Date expires;

    public AccessToken(String userId, Date expires) {
        this.userId = userId;
        this.expires = expires;
    }

    /** The current token, or null. */
    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken token) {
        current = token;
    }

    public String getUserId() {
        return userId;
    }

    public Date getExpires() {
        return expires;
    }

    public boolean isExpired() {
        return !new Date().before(expires);
    }
}
