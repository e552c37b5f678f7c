package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.Signature;
import android.os.Looper;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** Starts AppActivity as Android does and reads what reached the engine stand-in. */
final class AppTestSupport {

    private AppTestSupport() {
    }

    static ActivityController<AppActivity> controller;

    static AppActivity start() {
        // Android gives every installed app its signing certificate; Robolectric's package has none.
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
                .signatures = new Signature[]{new Signature("30820122")};
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        idle();
        return controller.get();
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
