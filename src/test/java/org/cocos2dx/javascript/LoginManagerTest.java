/*
 * Checks the script answers of LoginManager's sign-in, bind, friend and invite calls by answering
 * the screens it starts with chosen result codes and extras. Each test first logs out, so a
 * session left by an earlier test cannot skip a sign-in screen.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.facebook.share.widget.GameRequestDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class LoginManagerTest {

    private AppActivity activity;

    @Before
    public void start() {
        activity = AppTestSupport.start();
        LoginManager.logOut();
    }

    /** The sign-in or invite screen that the app started answers, and Android brings the result back. */
    private void answer(String action, int resultCode, Intent data) {
        // Takes the next started screen, checks its action and feeds the result back as Android
        // would. Idling lets the answer reach the script log.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(action, started.intent.getAction());
        shadowOf(activity).receiveResult(started.intent, resultCode, data);
        AppTestSupport.idle();
    }

    private void signIn(String userId) {
        LoginManager.login();
        answer(com.facebook.login.LoginManager.ACTION_SIGN_IN, Activity.RESULT_OK,
                new Intent().putExtra(com.facebook.login.LoginManager.EXTRA_USER_ID, userId));
    }

    @Test
    public void loginAnswersTheProfile() {
        signIn("1001");
        // A signed-in answer is 0 with the profile JSON, whose id is the signed-in user.
        assertEquals(Arrays.asList("cc.vv.anysdkMgr.onSDKLoginResp(0,{\"id\":\"1001\"})"), AppTestSupport.scripts());
    }

    @Test
    public void loginCancelAndErrorAnswerTheirCodes() {
        LoginManager.login();
        answer(com.facebook.login.LoginManager.ACTION_SIGN_IN, Activity.RESULT_CANCELED, null);
        LoginManager.login();
        answer(com.facebook.login.LoginManager.ACTION_SIGN_IN, Activity.RESULT_FIRST_USER, null);
        // A profile request that fails (here: no token) answers as an error too.
        LoginManager.getLoginInfo();
        // Cancel answers -2. RESULT_FIRST_USER, taken as a failed sign-in, answers -1, as does the
        // failed profile request.
        assertEquals(Arrays.asList("cc.vv.anysdkMgr.onSDKLoginResp(-2)", "cc.vv.anysdkMgr.onSDKLoginResp(-1)",
                "cc.vv.anysdkMgr.onSDKLoginResp(-1)"), AppTestSupport.scripts());
    }

    @Test
    public void bindSignsInOnceAndThenUsesTheLiveToken() {
        // The first bind has no session, so it opens the sign-in screen.
        LoginManager.bind();
        answer(com.facebook.login.LoginManager.ACTION_SIGN_IN, Activity.RESULT_OK,
                new Intent().putExtra(com.facebook.login.LoginManager.EXTRA_USER_ID, "2002"));
        // The second bind finds a live token, so it starts no screen, yet it answers the same as
        // the first.
        LoginManager.bind();
        AppTestSupport.idle();

        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(Collections.nCopies(2, "cc.vv.anysdkMgr.onSdkBindResp(0,{\"id\":\"2002\"})"), AppTestSupport.scripts());
    }

    @Test
    public void friendListsFollowTheirRules() {
        signIn("1001");
        LoginManager.getFBFriends();
        LoginManager.getFBFriends2();
        // Of the two friend calls, only one answer shows: an empty friend list.
        assertEquals(Arrays.asList("cc.vv.anysdkMgr.onSDKLoginResp(0,{\"id\":\"1001\"})", "cc.vv.anysdkMgr.fbFriendsInfo([])"),
                AppTestSupport.scripts());
    }

    @Test
    public void inviteAnswersSuccessCancelAndError() {
        String link = "https://fb.me/baloot";
        LoginManager.inviteFriends(link, "", "");
        ShadowActivity.IntentForResult started = shadowOf(activity).peekNextStartedActivityForResult();
        // The first argument, the link, travels as the invite's message extra.
        assertEquals(link, started.intent.getStringExtra(GameRequestDialog.EXTRA_MESSAGE));
        // A successful invite answers the recipient ids as a JSON array, in the order given.
        answer(GameRequestDialog.ACTION_INVITE, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                GameRequestDialog.EXTRA_RECIPIENTS, new ArrayList<>(Arrays.asList("11", "12"))));
        LoginManager.inviteFriends(link, "", "");
        answer(GameRequestDialog.ACTION_INVITE, Activity.RESULT_CANCELED, null);
        LoginManager.inviteFriends(link, "", "");
        answer(GameRequestDialog.ACTION_INVITE, Activity.RESULT_FIRST_USER, null);

        assertEquals(Arrays.asList("cc.vv.anysdkMgr.fbInviteSuccess([\"11\",\"12\"])", "cc.vv.anysdkMgr.fbInviteCancel()",
                "cc.vv.anysdkMgr.fbInviteError()"), AppTestSupport.scripts());
    }

    @Test
    public void logOutMakesTheNextLoginSignInAgain() {
        signIn("1001");
        LoginManager.logOut();
        LoginManager.login();
        // After logOut, a login must start the sign-in screen again instead of reusing the earlier
        // session.
        assertNotNull(shadowOf(activity).getNextStartedActivityForResult());
    }
}
