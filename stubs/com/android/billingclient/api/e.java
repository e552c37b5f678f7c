/*
 * Stand-in for the Play Billing library: the listener of the connection, a(g) connected, a() disconnected.
 */
package com.android.billingclient.api;

public interface e {

    void a(g billingResult);

    void a();
}
