/*
 * Stand-in for the Play Billing library: the listener of a purchase history query.
 */
package com.android.billingclient.api;

import java.util.List;

public interface m {

    void a(g billingResult, List<l> purchaseHistoryRecords);
}
