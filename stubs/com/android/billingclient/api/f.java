/*
 * Stand-in for the Play Billing library: the parameters of the purchase screen, built by f.a().a(product).a().
 */
package com.android.billingclient.api;

public class f {

    final o product;

    private f(o product) {
        this.product = product;
    }

    public static Builder a() {
        return new Builder();
    }

    public static class Builder {
        private o product;

        public Builder a(o product) {
            this.product = product;
            return this;
        }

        public f a() {
            return new f(product);
        }
    }
}
