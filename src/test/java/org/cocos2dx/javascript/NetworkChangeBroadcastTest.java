/*
 * Sends a connectivity-change broadcast to a running AppActivity under Robolectric and checks how
 * the activity reacts in each network state. With the default network it shows a toast, raises no
 * dialog and yields one script line with code 0. With only a network that has no info, the script
 * asks for a network request and a dialog titled "Network" appears, whose buttons either open the
 * system settings or just dismiss. Each test starts its own activity through
 * AppTestSupport.start() and idles through AppTestSupport.idle() before asserting.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class NetworkChangeBroadcastTest {

    private static void broadcast(AppActivity activity) {
        // Resetting first means getLatestAlertDialog afterwards can only return a dialog raised by
        // this broadcast, not one left from an earlier call.
        ShadowAlertDialog.reset();
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling lets the broadcast reach its receiver, and any work that receiver posts, before
        // the caller asserts.
        AppTestSupport.idle();
    }

    @Test
    public void aConnectedNetworkShowsAToastAndTellsTheScript() {
        AppActivity activity = AppTestSupport.start();
        broadcast(activity);

        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(Arrays.asList("cc.vv.anysdkMgr.onNetworkChange(0)"), AppTestSupport.scripts());
    }

    @Test
    public void noNetworkShowsTheDialogWhoseButtonsOpenSettingsOrDismiss() {
        AppActivity activity = AppTestSupport.start();
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing removes the connected network Robolectric provides by default, so the info-less
        // network added next is the only one left.
        shadowOf(manager).clearAllNetworks();
        // A network that went away while the list was read has no info left.
        shadowOf(manager).addNetwork(ShadowNetwork.newInstance(99), null);
        broadcast(activity);

        assertEquals(Arrays.asList("cc.vv.utils.netWorkeRequset()"), AppTestSupport.scripts());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Network", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppTestSupport.idle();
        // Taking the next started activity also removes it from the queue, which is why the check
        // after the negative button can expect null.
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        // A second broadcast is needed because it resets the shadow's dialog list and raises a
        // fresh dialog to test the other button on.
        broadcast(activity);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppTestSupport.idle();
        assertFalse(dialog.isShowing());
        // Null shows that the negative button started no activity of its own.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
