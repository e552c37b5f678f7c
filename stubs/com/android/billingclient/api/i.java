/*
 * Stand-in for the Play Billing library: the listener of a consume.
 */
package com.android.billingclient.api;

public interface i {

    void a(g billingResult, String purchaseToken);
}
