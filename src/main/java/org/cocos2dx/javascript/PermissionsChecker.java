/*
 * Holds the activity statically and offers two entry points. permissionCheck hands off to
 * AppActivity.handlerCall with 115. showSettingDialog shows a dialog that can't be cancelled,
 * whose only button reaches act.openSetting through setPermission.
 */
package org.cocos2dx.javascript;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;

import com.medivh.baloot.R;
import com.yanzhenjie.permission.Permission;

import java.util.List;

//权限检测类
public class PermissionsChecker {

    /**
     * Set by the constructor; setPermission goes through it, so an instance must be built before
     * the dialog button is pressed.
     */
    public static AppActivity act;

    public static String TAG = "PermissionsChecker";

    public PermissionsChecker(AppActivity activity) {
        PermissionsChecker.act = activity;

    }

    //需要的权限
    public static String[] permissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_WIFI_STATE,
    };


    /**
     * 跳转到应用设置页面
     */
    private void setPermission() {
        act.openSetting();
    }


    //开始权限校验
    public void permissionCheck(final AppActivity activity) {
        Log.d(TAG, "开始检测权限");
        {
            AppActivity.handlerCall(115);
        }


    }


    /**
     * 显示指引用户到权限设置页面的提示
     */
    public void showSettingDialog(Context context, final List<String> permissions) {
        // Converts the permission names to display text and joins them with newlines as the format
        // argument of the message string.
        List<String> permissionNames = Permission.transformText(context, permissions);
        String message = context.getString(R.string.message_permission_always_failed, TextUtils.join("\n", permissionNames));
        // setCancelable(false) with only a positive button leaves the settings button as the one
        // way to close it.
        new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle(R.string.title_dialog)
                .setMessage(message)
                .setPositiveButton(R.string.setting, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setPermission();
                    }
                })
                .show();
    }


}
