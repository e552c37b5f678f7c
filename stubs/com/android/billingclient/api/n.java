/*
 * Stand-in for the Play Billing library: the listener of purchase results.
 */
package com.android.billingclient.api;

import java.util.List;

public interface n {

    void onPurchasesUpdated(g billingResult, List<k> purchases);
}
