/*
 * Reads and writes small values in two private preference files. The saveTAG file holds int flags,
 * strings under caller-given keys and the language choice; the saveDeviceInfo file holds FCM_ID,
 * FCM_TOKEN and userId. Methods with a Context parameter use it, and the rest call
 * AppActivity.getContext(). Each write uses commit(), which writes synchronously.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.util.Log;

/**
 * SharedPreferences 本地储存工具类
 */
public class SharedPreferencesUtils {

    /**
     * Name of the preference file shared by flags, UUIDs and the language; renaming it leaves the
     * values already stored there unread.
     */
    public static String saveTAG = "Apptag";
    public static String initSdkFail = "initSdkFail";
    /**
     * A separate file name, so device keys here can't collide with caller keys in the saveTAG
     * file.
     */
    public static String saveDeviceInfo = "deviceInfo";
    /**
     * 保存标记
     */
    public static void saveflag(Context context, String code, int isother) {
        // code is used directly as the key, and the int is stored as given, overwriting any
        // earlier value.
        SharedPreferences share = context.getSharedPreferences(saveTAG, Activity.MODE_PRIVATE);
        Editor editor = share.edit();//取得编辑器
        editor.putInt(code, isother);
        editor.commit();//提交
    }

    /**
     * 获取标记
     */
    public static int getflag(Context context, String code) {
        Log.d(saveTAG, "保存版本" + code);
        SharedPreferences sharedPreferences = context.getSharedPreferences(saveTAG, Activity.MODE_PRIVATE);
        // A missing key returns 0, so a stored 0 and no entry look the same to callers.
        int flag = sharedPreferences.getInt(code, 0);
        return flag;
    }





    /**
     *保存UUID
     * @param context
     * @param code
     * @param uuid
     */
    public static void setUUID(Context context,String code, String uuid) {
        Log.d(saveTAG, "保存版本 UUID uuid" + uuid);
        SharedPreferences share = context.getSharedPreferences(saveTAG, Activity.MODE_PRIVATE);
        Editor editor = share.edit();//取得编辑器
        editor.putString(code, uuid);
        editor.commit();//提交
    }

    /**
     *获取UUID
     * @param context
     * @param code
     * @return
     */
    public static String getUUID(Context context,String code) {
        Log.d(saveTAG, "保存版本 UUID key" + code);
        String uuid;
        SharedPreferences sharedPreferences = context.getSharedPreferences(saveTAG, Activity.MODE_PRIVATE);
       // A missing key yields "" rather than null.
       uuid = sharedPreferences.getString(code, "");
        return uuid;
    }

    /**
     * Fixed key in the saveTAG file; a caller passing this same string as code to setUUID would
     * overwrite the language.
     */
    public static String TAG_LANGUAGE = "language_select";//语言Key
    /**
     *保存选择的语言
     * @param context
     * @param content
     */
    public static void saveLanguage(Context context, String content) {
        SharedPreferences share = context.getSharedPreferences(saveTAG, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = share.edit();//取得编辑器
        editor.putString(TAG_LANGUAGE, content);
        editor.commit();//提交
    }

    public static String getSelectLanguage(Context context){
        String language;
        SharedPreferences sharedPreferences = context.getSharedPreferences(saveTAG, Activity.MODE_PRIVATE);
        // When no language has been saved, this returns an empty string.
        language = sharedPreferences.getString(TAG_LANGUAGE,"");
        return language;
    }
    /**
     * 保存FCM_ID
     */
    public static void setFCMID( String FCMID) {
        // Needs AppActivity.getContext() to return a usable context at call time, as do the other
        // methods without a Context parameter.
        SharedPreferences share = AppActivity.getContext().getSharedPreferences(saveDeviceInfo, Activity.MODE_PRIVATE);
        Editor editor = share.edit();//取得编辑器
        editor.putString("FCM_ID", FCMID);
        editor.commit();//提交
    }

    /**
     * 设置userid
     * @param data
     */
    public static void setUserId( String data) {
        SharedPreferences share = AppActivity.getContext().getSharedPreferences(saveDeviceInfo, Activity.MODE_PRIVATE);
        Editor editor = share.edit();//取得编辑器
        editor.putString("userId", data);
        editor.commit();//提交
    }

    /**
     * 获取userId
     * @return
     */
    public static String getUserId() {
        String flag;
        Log.d(saveTAG, "保存版本FCM_ID");
        SharedPreferences sharedPreferences = AppActivity.getContext().getSharedPreferences(saveDeviceInfo, Activity.MODE_PRIVATE);
        // Unlike getUUID, a missing value here comes back as null, so callers must check for null.
        flag = sharedPreferences.getString("userId",null);
        return flag;
    }
    /**
     * 获取FCM_ID
     * @return
     */
    public static String getFCMID() {
        String flag;
        Log.d(saveTAG, "保存版本FCM_ID");
        SharedPreferences sharedPreferences = AppActivity.getContext().getSharedPreferences(saveDeviceInfo, Activity.MODE_PRIVATE);
        // A missing entry returns null.
        flag = sharedPreferences.getString("FCM_ID",null);
        return flag;
    }
    /**
     * 保存FCM_TOKEN
     */
    public static void setFCMTOKEN( String FCMID) {
        SharedPreferences share = AppActivity.getContext().getSharedPreferences(saveDeviceInfo, Activity.MODE_PRIVATE);
        Editor editor = share.edit();//取得编辑器
        editor.putString("FCM_TOKEN", FCMID);
        editor.commit();//提交
    }
    /**
     * 获取FCM_TOKEN
     * @return
     */
    public static String getFCMTOKEN() {
        String flag;
        Log.d(saveTAG, "保存版本FCM_TOKEN");
        SharedPreferences sharedPreferences = AppActivity.getContext().getSharedPreferences(saveDeviceInfo, Activity.MODE_PRIVATE);
        // A missing entry returns null, the same as getFCMID and getUserId.
        flag = sharedPreferences.getString("FCM_TOKEN",null);
        return flag;
    }
}
