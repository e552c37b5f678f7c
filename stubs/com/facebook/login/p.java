/*
 * Stand-in for the Facebook SDK's login result: the token that the sign-in set.
 */
package com.facebook.login;

import com.facebook.a_2;

public class p {

    private final a_2 accessToken;

    public p(a_2 accessToken) {
        this.accessToken = accessToken;
    }
}
