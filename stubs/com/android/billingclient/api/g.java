/*
 * Stand-in for the Play Billing library: a result, a() its response code and c() its debug message.
 */
package com.android.billingclient.api;

public class g {

    private final int responseCode;
    private final String debugMessage;

    public g(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    public int a() {
        return responseCode;
    }

    public String c() {
        return debugMessage;
    }
}
