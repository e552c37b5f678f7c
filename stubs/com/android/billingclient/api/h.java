/*
 * Stand-in for the Play Billing library: the parameters of a consume, built by h.a().a(token).a().
 */
package com.android.billingclient.api;

public class h {

    final String purchaseToken;

    private h(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public static Builder a() {
        return new Builder();
    }

    public static class Builder {
        private String purchaseToken;

        public Builder a(String purchaseToken) {
            this.purchaseToken = purchaseToken;
            return this;
        }

        public h a() {
            return new h(purchaseToken);
        }
    }
}
