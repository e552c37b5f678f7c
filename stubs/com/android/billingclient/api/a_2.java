/*
 * Stand-in for the Play Billing library: the parameters of an acknowledge, built by a_2.a().a(token).a().
 */
package com.android.billingclient.api;

public class a_2 {

    final String purchaseToken;

    private a_2(String purchaseToken) {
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

        public a_2 a() {
            return new a_2(purchaseToken);
        }
    }
}
