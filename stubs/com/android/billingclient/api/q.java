/*
 * Stand-in for the Play Billing library: the listener of a product query.
 */
package com.android.billingclient.api;

import java.util.List;

public interface q {

    void a(g billingResult, List<o> productDetailsList);
}
