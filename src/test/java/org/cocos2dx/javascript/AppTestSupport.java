package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;

import com.yanzhenjie.permission.PermissionActivity;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Starts AppActivity as Android does and reads what reached the engine stand-in. */
final class AppTestSupport {

    private AppTestSupport() {
    }

    static ActivityController<AppActivity> controller;

    /** The permissions that the last prompt asked for. */
    static String[] asked;

    /** Starts the app; the user allows those given at the start's permission prompt, if one opens. */
    static AppActivity start(String... allowed) {
        // Android gives every installed app its signing certificate; Robolectric's package has none.
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
                .signatures = new Signature[]{new Signature("30820122")};
        asked = null;
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        idle();
        if (shadowOf(controller.get()).peekNextStartedActivity() != null) {
            answerPrompt(allowed);
        }
        return controller.get();
    }

    /** Opens the permission prompt from the intent that the app started; the user allows those given. */
    static void answerPrompt(String... allowed) {
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(PermissionActivity.class, intent).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        asked = request.requestedPermissions;
        shadowOf(screen).clearNextStartedActivities(); // the system's permission request
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(allowed);
        int[] results = new int[asked.length];
        for (int i = 0; i < asked.length; i++) {
            results[i] = screen.checkSelfPermission(asked[i]);
        }
        screen.onRequestPermissionsResult(request.requestCode, asked, results);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250)); // AndPermission checks again after 250 ms
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The script expressions that the engine evaluated, in order. */
    static List<String> scripts() {
        idle();
        List<String> scripts = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Cocos2dxJavascriptJavaBridge.TAG)) {
            scripts.add(item.msg);
        }
        return scripts;
    }

    /** Waits, for work of other threads, until the engine evaluated an expression that starts so. */
    static String awaitScript(String start) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            for (String script : scripts()) {
                if (script.startsWith(start)) {
                    return script;
                }
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no script starting " + start + " in " + scripts());
    }
}
