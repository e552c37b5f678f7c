/*
 * Stand-in for the Facebook SDK's access token: the current one is set by a sign-in that comes
 * back with a user id (com.facebook.login.n) and cleared by log out.
 */
package com.facebook;

import java.util.Date;

public class a_2 {

    private static a_2 current = null;

    private final String userId;
    private final Date expires;

    public a_2(String userId, Date expires) {
        this.userId = userId;
        this.expires = expires;
    }

    /** The current token, or null. */
    public static a_2 a() {
        return current;
    }

    public static void setCurrent(a_2 token) {
        current = token;
    }

    /** The user id. */
    public String m() {
        return userId;
    }

    /** The expiry. */
    public Date e() {
        return expires;
    }

    /** Whether it has expired. */
    public boolean o() {
        return !new Date().before(expires);
    }
}
