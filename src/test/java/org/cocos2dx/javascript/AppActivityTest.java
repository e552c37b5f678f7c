package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    @Test
    public void startJoinsTheManagersAndReachesTheEngine() {
        AppActivity activity = AppTestSupport.start();

        assertSame(activity, NativeMethod.act);
        assertSame(activity, LoginManager.act);
        assertSame(activity, PayManager.act);
        assertSame(activity, AvatarManager.act);
        assertSame(activity, PermissionsChecker.act);
        assertSame(activity, NetworkChangeBroadcast.act);
        assertTrue(activity.payManager.billingClient.b());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(
                new Intent(ConnectivityManager.CONNECTIVITY_ACTION)));
        // The permission check ran: nothing is granted here, so the settings dialog shows.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());

        AppActivity.handlerCall(100, "FUN", "cc.vv.anysdkMgr.ready()");
        assertEquals(Arrays.asList("cc.vv.anysdkMgr.ready()"), AppTestSupport.scripts());
    }
}
