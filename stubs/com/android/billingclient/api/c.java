/*
 * Stand-in for the Play Billing library's client. Billing is a service that is not rebuilt here,
 * and it answers unpaid: connecting succeeds (code 0); a product query lists each product id asked
 * for; the purchase screen opens (code 0) and then ends with code 1, user canceled, and no
 * purchase. No member of the app can change that: only a test, through a helper of its own in
 * this package (src/test), may set approveNext so that the next purchase goes through:
 * the listener then gets code 0 and a purchase of that product, which is owned and enters the
 * history. Consume and acknowledge answer 0 for the token of an owned purchase and 8 (not owned)
 * for any other; a consumed purchase is no longer owned but stays in the history.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class c {

    public static final int OK = 0;
    public static final int USER_CANCELED = 1;
    public static final int ITEM_NOT_OWNED = 8;

    /** Set only by a test's helper in this package; nothing outside src/test sets it. */
    static boolean approveNext = false;
    private static final Set<String> ownedTokens = new HashSet<>();
    private static final List<l> history = new ArrayList<>();

    private final n listener;
    private boolean ready = false;

    private c(n listener) {
        this.listener = listener;
    }

    public static Builder a(Context context) {
        return new Builder();
    }

    public static class Builder {
        private n listener;

        public Builder a(n listener) {
            this.listener = listener;
            return this;
        }

        /** Pending purchases on. */
        public Builder a() {
            return this;
        }

        public c b() {
            return new c(listener);
        }
    }

    /** Whether it is connected. */
    public boolean b() {
        return ready;
    }

    /** Connects. */
    public void a(e stateListener) {
        ready = true;
        stateListener.a(new g(OK, ""));
    }

    /** Ends the connection. */
    public void a() {
        ready = false;
    }

    /** Product query. */
    public void a(p params, q detailsListener) {
        List<o> details = new ArrayList<>();
        for (String productId : params.productIds) {
            details.add(new o(productId));
        }
        detailsListener.a(new g(OK, ""), details);
    }

    /** Opens the purchase screen; its result reaches the listener afterwards. */
    public g a(Activity activity, f params) {
        final boolean paid = approveNext;
        approveNext = false;
        final String productId = params.product.d();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!paid) {
                    listener.onPurchasesUpdated(new g(USER_CANCELED, "User canceled"), null);
                    return;
                }
                try {
                    String token = UUID.randomUUID().toString();
                    String json = new JSONObject().put("productId", productId)
                            .put("purchaseToken", token).put("purchaseState", 1).toString();
                    ownedTokens.add(token);
                    history.add(new l(json, ""));
                    listener.onPurchasesUpdated(new g(OK, ""), Collections.singletonList(new k(json, "")));
                } catch (JSONException e) {
                    listener.onPurchasesUpdated(new g(6, e.toString()), null);
                }
            }
        });
        return new g(OK, "");
    }

    /** Purchase history. */
    public void a(String type, m historyListener) {
        historyListener.a(new g(OK, ""), new ArrayList<>(history));
    }

    /** Consume. */
    public void a(h params, i consumeListener) {
        boolean owned = ownedTokens.remove(params.purchaseToken);
        consumeListener.a(owned ? new g(OK, "") : new g(ITEM_NOT_OWNED, "Item not owned"), params.purchaseToken);
    }

    /** Acknowledge. */
    public void a(a_2 params, b acknowledgeListener) {
        boolean owned = ownedTokens.contains(params.purchaseToken);
        acknowledgeListener.a(owned ? new g(OK, "") : new g(ITEM_NOT_OWNED, "Item not owned"));
    }
}
