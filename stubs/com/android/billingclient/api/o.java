/*
 * Stand-in for the Play Billing library: a product. There is no catalogue here, so it has no price and no currency.
 */
package com.android.billingclient.api;

public class o {

    private final String productId;

    public o(String productId) {
        this.productId = productId;
    }

    /** The currency. */
    public String b() {
        return "";
    }

    /** The price. */
    public String c() {
        return "";
    }

    /** The product id. */
    public String d() {
        return productId;
    }
}
