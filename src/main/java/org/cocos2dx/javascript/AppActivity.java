/*
 * Connects the game script to native features. onCreate builds the managers around this activity.
 * UI-thread work comes back through handlerCall, which queues a Message under a numeric code on
 * the main-looper handler. The handler either evaluates a script expression on the GL thread or
 * does clipboard, image-save, photo or permission work. Screen results are split between the
 * avatar and login managers, and onDestroy undoes the billing and receiver setup.
 */
package org.cocos2dx.javascript;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;

import com.soundcloud.android.crop.Crop;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

import java.util.List;

/**
 * The activity that Android starts. The script calls the static methods of the managers, which
 * answer through handlerCall; the handler below does what each code asks.
 */
public class AppActivity extends Cocos2dxActivity {

    NativeMethod nativeMethod;
    LoginManager loginManager;
    PayManager payManager;
    AvatarManager avatarManager;
    PermissionsChecker permissionsChecker;
    NetworkChangeBroadcast networkChangeBroadcast;

    /**
     * The handler is bound to the main looper, so each code runs on the UI thread, in the order it
     * was sent, whatever thread called handlerCall. Codes not listed fall through and do nothing.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            final Bundle data = msg.getData();
            switch (msg.what) {
                case 100:
                    // Codes 100 and 105 differ only in the key they read. A missing key gives a
                    // null expression.
                    evalString(data.getString("FUN"));
                    break;
                case 105:
                    evalString(data.getString("photoFunc"));
                    break;
                case 101:
                    ClipboardManager clip = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    clip.setPrimaryClip(ClipData.newPlainText("MSG", data.getString("MSG")));
                    break;
                case 103:
                    nativeMethod.saveImageMedia(data.getString("path"));
                    break;
                case 113:
                    AvatarManager.startPhoto(data.getString("type"));
                    break;
                case 115:
                    // Asks again for the permissions that PermissionsChecker lists. For any the
                    // user refuses, it shows the checker's dialog that leads to the settings.
                    AndPermission.with(AppActivity.this)
                            .permission(PermissionsChecker.permissions)
                            .onDenied(new Action() {
                                @Override
                                public void onAction(List<String> denied) {
                                    permissionsChecker.showSettingDialog(AppActivity.this, denied);
                                }
                            })
                            .start();
                    break;
            }
        }
    };

    /**
     * Posts the evaluation to the engine's GL thread with runOnGLThread, because the handler
     * itself runs on the UI thread.
     */
    private void evalString(final String expression) {
        runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(expression);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        nativeMethod = new NativeMethod(this);
        loginManager = new LoginManager(this);
        payManager = new PayManager(this);
        avatarManager = new AvatarManager(this);
        permissionsChecker = new PermissionsChecker(this);
        // The receiver reads the activity from this static field, so the field is set before the
        // receiver is registered.
        NetworkChangeBroadcast.act = this;
        networkChangeBroadcast = new NetworkChangeBroadcast();
        registerReceiver(networkChangeBroadcast, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        permissionsChecker.permissionCheck(this);
    }

    public static void handlerCall(int what) {
        // Meant for codes that read no data, such as 115. The Bundle then holds a single null key
        // with a null value.
        handlerCall(what, null, null);
    }

    /**
     * Needs getContext() to be the running AppActivity, or the cast fails. Example:
     * handlerCall(101, "MSG", "room 1234") queues code 101, and the handler then puts that text on
     * the clipboard.
     */
    public static void handlerCall(int what, String key, String value) {
        Message msg = new Message();
        msg.what = what;
        Bundle data = new Bundle();
        data.putString(key, value);
        msg.setData(data);
        ((AppActivity) getContext()).handler.sendMessage(msg);
    }

    /**
     * The pay call that the game makes through the script's static call.
     */
    public static void googlePay(String payInfo) {
        ((AppActivity) getContext()).payManager.googlePay(payInfo);
    }

    public void openSetting() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the avatar and crop request codes go to the avatar manager. Every other code,
        // including ones no login screen uses, goes to the login manager.
        if (requestCode == AvatarManager.PHOTO_Gallery || requestCode == AvatarManager.PHOTO_Camera
                || requestCode == AvatarManager.PHOTO_Clip || requestCode == Crop.REQUEST_CROP || requestCode == Crop.REQUEST_PICK) {
            avatarManager.onActivityResult(requestCode, resultCode, data);
        } else {
            loginManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        // Ends billing and drops the connectivity receiver registered in onCreate. Unregistering a
        // receiver that is not registered throws, so this call pairs with that one registration.
        payManager.onDestory();
        unregisterReceiver(networkChangeBroadcast);
        super.onDestroy();
    }
}
