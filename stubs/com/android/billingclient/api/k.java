/*
 * Stand-in for the Play Billing library: a purchase, read from its JSON: "productId",
 * "purchaseToken" and "purchaseState" (1 purchased, 2 pending).
 */
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class k {

    private final String originalJson;
    private final JSONObject parsedJson;

    public k(String originalJson, String signature) throws JSONException {
        this.originalJson = originalJson;
        this.parsedJson = new JSONObject(originalJson);
    }

    /** The state: 1 purchased, 2 pending. */
    public int a() {
        return parsedJson.optInt("purchaseState", 1);
    }

    /** The JSON. */
    public String b() {
        return originalJson;
    }

    /** The token. */
    public String c() {
        return parsedJson.optString("purchaseToken");
    }
}
