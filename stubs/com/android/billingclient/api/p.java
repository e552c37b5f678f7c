/*
 * Stand-in for the Play Billing library: the parameters of a product query, built by p.a().a(ids).a(type).a().
 */
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public class p {

    final List<String> productIds;

    private p(List<String> productIds) {
        this.productIds = productIds;
    }

    public static a_2 a() {
        return new a_2();
    }

    public static class a_2 {
        private List<String> productIds = new ArrayList<>();

        public a_2 a(List<String> productIds) {
            this.productIds = new ArrayList<>(productIds);
            return this;
        }

        /** The product type: one store without a catalogue serves both. */
        public a_2 a(String type) {
            return this;
        }

        public p a() {
            return new p(productIds);
        }
    }
}
