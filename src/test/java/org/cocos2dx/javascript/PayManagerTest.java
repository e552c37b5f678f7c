/*
 * Calls AppActivity.googlePay with encoded payment strings and checks the script lines the
 * activity yields for each outcome. Cancel gives code 104. Payment gives 110, and after the
 * consume, 106. An empty product id gives 109, and a string that fails to parse gives 108. The
 * billing client in com.android.billingclient.api ends a purchase as canceled unless
 * PaidPurchase.approveNext() is called just before, and that approval covers only the next
 * purchase. The last test makes an unconsumed purchase through a client of its own before the
 * activity starts, then probes whether the start consumed it.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.c;
import com.android.billingclient.api.f;
import com.android.billingclient.api.g;
import com.android.billingclient.api.h;
import com.android.billingclient.api.i;
import com.android.billingclient.api.k;
import com.android.billingclient.api.n;
import com.android.billingclient.api.o;
import com.android.billingclient.api.PaidPurchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PayManagerTest {

    /** The game's payInfo: a URI whose path holds the 11 fields, the '|' percent-encoded. */
    private static String payInfo(String productId) {
        // The replace binds to the literal only, so "100 coins" becomes "100%20coins" while
        // productId is kept as given; payInfo("coins_100") gives eleven fields once each %7C
        // decodes to '|'.
        return productId + "%7Corder-7%7Cu1%7Chttps%3A%2F%2Fpay.example%2Fcb%7C0.99%7CCoins%7C100 coins%7Cu1%7Cs1%7Cext-3%7C1"
                .replace(" ", "%20");
    }

    @Test
    public void anUnpaidPurchaseIsReportedAsCanceled() {
        AppTestSupport.start();
        // Without approveNext the billing client ends the purchase with code 1, user canceled,
        // which the activity reports as 104.
        AppActivity.googlePay(payInfo("coins_100"));
        List<String> scripts = AppTestSupport.scripts();
        assertEquals(1, scripts.size());
        assertTrue(scripts.get(0), scripts.get(0).startsWith("cc.vv.anysdkMgr.googlePlayPayCb({code:104,"));
    }

    @Test
    public void aPaidPurchaseIsReportedThenConsumed() {
        AppTestSupport.start();
        PaidPurchase.approveNext();
        AppActivity.googlePay(payInfo("coins_100"));
        List<String> scripts = AppTestSupport.scripts();
        assertEquals(1, scripts.size());
        assertTrue(scripts.get(0), scripts.get(0).startsWith("cc.vv.anysdkMgr.googlePlayPaySuccess({code:110,"));
        assertTrue(scripts.get(0), scripts.get(0).contains("\"extInfo\":\"ext-3\",\"productId\":\"coins_100\""));

        // Advancing the main looper ten seconds runs work the activity scheduled after the success
        // report; the consume answer it yields becomes the second script line.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals("cc.vv.anysdkMgr.googlePlayPayCb({code:106,msg:'商品消耗成功'})", AppTestSupport.scripts().get(1));
    }

    @Test
    public void badPayInfoAnswersItsCodes() {
        AppTestSupport.start();
        AppActivity.googlePay(payInfo(""));
        // This string has two fields instead of eleven, so parsing fails and the answer is 108,
        // while the empty product id above gives 109.
        AppActivity.googlePay("coins|order");
        assertEquals(Arrays.asList("cc.vv.anysdkMgr.googlePlayPayCb({code:109,msg:'参数错误'})",
                "cc.vv.anysdkMgr.googlePlayPayCb({code:108,msg:'支付传入参数解析异常'})"), AppTestSupport.scripts());
    }

    @Test
    public void leftoverPurchasesAreConsumedAtStart() {
        // A purchase made earlier and never consumed.
        final List<k> bought = new ArrayList<>();
        // ownedTokens and history are static in c, so a purchase made through this separate client
        // is seen by the client the activity later builds.
        c client = c.a(RuntimeEnvironment.getApplication()).a(new n() {
            @Override
            public void onPurchasesUpdated(g billingResult, List<k> purchases) {
                bought.addAll(purchases);
            }
        }).b();
        PaidPurchase.approveNext();
        // The null activity goes unused by c's purchase method; approveNext makes this purchase
        // paid, and idling runs its posted result, which fills bought.
        client.a(null, f.a().a(new o("gems_5")).a());
        AppTestSupport.idle();

        AppTestSupport.start();

        final List<Integer> codes = new ArrayList<>();
        // c removes a token on its first consume, so this second consume answers ITEM_NOT_OWNED
        // (8) only if the activity's start already consumed it.
        client.a(h.a().a(bought.get(0).c()).a(), new i() {
            @Override
            public void a(g billingResult, String purchaseToken) {
                codes.add(billingResult.a());
            }
        });
        assertEquals(Arrays.asList(c.ITEM_NOT_OWNED), codes);
    }
}
