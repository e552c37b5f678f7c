/*
 * Stand-in for the Play Billing library: the listener of an acknowledge.
 */
package com.android.billingclient.api;

public interface b {

    void a(g billingResult);
}
