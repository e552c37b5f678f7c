package com.android.billingclient.api;

/** Tests only: lets the billing stand-in's next purchase go through. */
public final class PaidPurchase {

    private PaidPurchase() {
    }

    public static void approveNext() {
        c.approveNext = true;
    }
}
