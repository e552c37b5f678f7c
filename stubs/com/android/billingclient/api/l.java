/*
 * Stand-in for the Play Billing library: a record of the purchase history, a() its JSON (that of the purchase) and c() its signature.
 */
package com.android.billingclient.api;

public class l {

    private final String originalJson;
    private final String signature;

    public l(String originalJson, String signature) {
        this.originalJson = originalJson;
        this.signature = signature;
    }

    public String a() {
        return originalJson;
    }

    public String c() {
        return signature;
    }
}
