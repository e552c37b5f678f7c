/*
 * Starts AppActivity under Robolectric and checks what onCreate wires up, how handler codes reach
 * the script engine, what onDestroy undoes, and the permission dialog flow. AppTestSupport.start
 * allows only the permissions passed to it at the start prompt, so a call with no arguments plays
 * a user who refuses all of them.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.Settings;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    /**
     * Used only to ask the shadow application whether a receiver for connectivity changes is
     * registered.
     */
    private static final Intent CONNECTIVITY = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);

    @Test
    public void startJoinsTheManagersAndReachesTheEngine() {
        AppActivity activity = AppTestSupport.start();

        assertSame(activity, NativeMethod.act);
        assertSame(activity, LoginManager.act);
        assertSame(activity, PayManager.act);
        assertSame(activity, AvatarManager.act);
        assertSame(activity, PermissionsChecker.act);
        assertSame(activity, NetworkChangeBroadcast.act);
        // b() reads true once the activity has started, and false after destroy, as the closing
        // test checks.
        assertTrue(activity.payManager.billingClient.b());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(CONNECTIVITY));
        // The permission check asked for the three; the user refused, so the settings dialog shows.
        assertArrayEquals(PermissionsChecker.permissions, AppTestSupport.asked);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        // Code 100 reads the expression under the key FUN. scripts() idles the main looper before
        // reading the log.
        AppActivity.handlerCall(100, "FUN", "cc.vv.anysdkMgr.ready()");
        assertEquals(Arrays.asList("cc.vv.anysdkMgr.ready()"), AppTestSupport.scripts());
    }

    @Test
    public void photoCallbacksAndDelayedBundlesReachTheEngine() {
        AppTestSupport.start();
        AppActivity.handlerCall(105, "photoFunc", "cc.vv.anysdkMgr.photo()");
        // The later expression is held for 2000 ms. It is missing from the first check and shows
        // up only after the main looper is advanced two seconds.
        PayManager.sendBundle("cc.vv.anysdkMgr.later()", 100, 2000);
        assertEquals(Arrays.asList("cc.vv.anysdkMgr.photo()"), AppTestSupport.scripts());

        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(Arrays.asList("cc.vv.anysdkMgr.photo()", "cc.vv.anysdkMgr.later()"), AppTestSupport.scripts());
    }

    @Test
    public void closeEndsBillingAndUnregistersTheReceiver() {
        AppActivity activity = AppTestSupport.start();
        // Runs the full close path, which calls onDestroy.
        AppTestSupport.controller.pause().stop().destroy();

        assertFalse(activity.payManager.billingClient.b());
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(CONNECTIVITY));
    }

    @Test
    public void permissionCheckShowsNoDialogWhenAllAreAllowed() {
        // All three listed permissions are allowed, so no dialog is made.
        AppTestSupport.start(PermissionsChecker.permissions);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void permissionDialogNamesTheRefusedOnesAndOpensTheSettings() {
        // One listed permission is left refused. The dialog ends with its group name, and its
        // positive button starts the app's details settings for this package.
        AppActivity activity = AppTestSupport.start(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_WIFI_STATE);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        assertTrue(message, message.endsWith(":\nStorage"));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppTestSupport.idle();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.getAction());
        assertEquals(Uri.parse("package:com.medivh.baloot"), started.getData());
    }
}
