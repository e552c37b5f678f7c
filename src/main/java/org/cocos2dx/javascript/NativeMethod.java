/*
 * Gives the game's script layer static helpers for device details, app details, sharing, store and
 * app links, the clipboard and media, all working through the one activity in the static act
 * field, which the constructor sets. Any method that uses act throws a NullPointerException until
 * a NativeMethod has been built. Copying text and saving an image to the gallery are not done
 * here: they go to AppActivity.handlerCall with a numeric code, a key and the value. The identity
 * helpers check the phone-state permission first and return fixed marker strings without it, and
 * most other helpers turn failures into toasts, empty strings, false or status codes instead of
 * throwing.
 */
package org.cocos2dx.javascript;

import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.medivh.baloot.R;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class NativeMethod {

    /**
     * Writes the given activity into the static field, so building a second instance replaces the
     * activity that every static method uses.
     */
    public NativeMethod(AppActivity act){
        this.act = act;

    }
    /**
     * Shared by all instances and static methods, and null until the first instance is built.
     */
    public static AppActivity act;

    public static String tipsTag = "NativeMethod";
    /**
     * Returns null instead of throwing when READ_PHONE_STATE is not granted, so callers must check
     * the result. The check asks the package manager about the app's own package and does not
     * request the permission.
     */
    public TelephonyManager getTm() {
        Context context = act.getApplicationContext();
        int readtag = context.getPackageManager().checkPermission("android.permission.READ_PHONE_STATE",context.getPackageName());
        if(readtag== PackageManager.PERMISSION_GRANTED) {
            LogTips(tipsTag,"获取Tm");
            return (TelephonyManager) act.getSystemService(act.TELEPHONY_SERVICE);
        }else{
            LogTips(tipsTag,"获取Tm失败");
            return null;
        }
    }

    /**
     * Flags of 0 request the basic package record without extra sections such as activities or
     * signatures.
     */
    public PackageInfo getPkinfo() throws PackageManager.NameNotFoundException {
        return  act.getPackageManager().getPackageInfo(act.getPackageName(), 0);
    }

    /**
     * Returns the shared activity typed as Object, or null before any instance exists.
     */
    public static Object rtnActivity(){
        return  act;
    }
    public static void LogTips(String tag,String value){
        Log.i(tag,value);
    }
    /**
     * Does the same lookup as getPkinfo but statically, keeps only versionName and passes the
     * checked exception to the caller.
     */
    public static String getVersionName() throws PackageManager.NameNotFoundException {
        return  act.getPackageManager().getPackageInfo(act.getPackageName(), 0).versionName;
    }


    //    获取设备id
    public static String getDeviceId() {
        // Falls back to the secure ANDROID_ID when the telephony id is null or, from Android 10,
        // refused. Without the permission, a fixed marker string is returned instead of any id.
        TelephonyManager tm = null;
        Context context = act.getApplicationContext();
        int readtag = context.getPackageManager().checkPermission("android.permission.READ_PHONE_STATE",context.getPackageName());
        if(readtag==PackageManager.PERMISSION_GRANTED) {
             tm = (TelephonyManager) act.getSystemService(act.TELEPHONY_SERVICE);
            String device_id = null;
            try {
                // getDeviceId can also return null, for example on a device with no phone radio,
                // and that case takes the same ANDROID_ID fallback as a refusal.
                device_id = tm.getDeviceId();//获取设备id
            } catch (SecurityException e) {
                // From Android 10 only privileged apps may read it.
            }
            if(device_id==null){
                 device_id = android.provider.Settings.Secure.getString(
                        act.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
                return device_id;
            }
            return  "" + device_id;
        }else{
            LogTips(tipsTag,"设备id获取为空");
            return "NULL-getDeviceId";
        }
    }

    /**
     * Always returns the fixed marker. No telephony lookup is made and no permission is checked.
     */
    public static String getLineNumber() {
        return  "NULL-getLine1Number";
    }
//    获取sim卡序列号
    public static String getSim() {
        TelephonyManager tm = null;
        Context context = act.getApplicationContext();
        int readtag = context.getPackageManager().checkPermission("android.permission.READ_PHONE_STATE",context.getPackageName());
        if(readtag==PackageManager.PERMISSION_GRANTED){
             tm = (TelephonyManager) act.getSystemService(act.TELEPHONY_SERVICE);
            String simSerialNumber = null;
            try {
                simSerialNumber = tm.getSimSerialNumber();
            } catch (SecurityException e) {
                // From Android 10 only privileged apps may read it.
            }
            LogTips(tipsTag,"sim" + simSerialNumber);
            // The value always carries a "cc" suffix, so a null or refused serial comes back as
            // "nullcc".
            return simSerialNumber +"cc";
        }else{
            LogTips(tipsTag,"获取sim失败");
            return "NULL-getSimSerialNumber";
        }
    }

    //    wifi信息
    public static String getWifi() {
        String result = null;
        WifiManager mWifiManager = (WifiManager) act.getApplicationContext()
                .getSystemService(act.WIFI_SERVICE);
        WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
        String sid = wifiInfo.getBSSID();//BSSID占用接入点的路由器的唯一标识远程mac地址
        // A UTF-8 network name comes back wrapped in double quotes, and those quotes end up in the
        // JSON value.
        String sname = wifiInfo.getSSID();//SSID无线网名称
        int ipadress = wifiInfo.getIpAddress();//IP地址
        String macip = wifiInfo.getMacAddress();//物理网卡地址（本机mac地址）
        int netWorkId = wifiInfo.getNetworkId();//网络ID
        int secipa = wifiInfo.getLinkSpeed();//链接速度
        int sldkip = wifiInfo.getRssi();//信号强度
        try {
            JSONObject json = new JSONObject();
            json.put("BSSID", sid);
            json.put("SSID", sname);
            json.put("IP", ipadress);
            json.put("MACIP", macip);
            json.put("NetWorkID", netWorkId);
            json.put("Linksprrd", secipa);
            json.put("RSSI", sldkip);
            LogTips(tipsTag,"wifi =" +json.toString());
            result = json.toString();
        } catch (JSONException e) {

        }
        return result;
    }

//     复制文本
    public static void copy(String content) {
        // A null and an empty string both take the failure path. A non-empty string goes to the
        // activity's handler under code 101 and key MSG, which does the rest.
        if (content != null && !content.equals("")) {
            LogTips(tipsTag,"复制内容" +content);
            AppActivity.handlerCall(101,"MSG",content);
        } else {
            String msg = act.getString(R.string.cotyfail);
            Toast.makeText(act, msg, Toast.LENGTH_LONG).show();
        }
    }

//获取剪切板东西
    public static String getClipContent() {
        // Every failure in the chain is caught and leaves the empty string: no primary clip, an
        // empty clip (getItemAt(0) throws), or an item without text (getText returns null). So
        // callers never get null.
        String content = "";
        try {
            ClipboardManager clip = (ClipboardManager) act.getSystemService(act.CLIPBOARD_SERVICE);
            content = clip.getPrimaryClip().getItemAt(0).getText().toString();
            if (TextUtils.isEmpty(content) || TextUtils.equals(content, "")) {
                content = "";
            }
        } catch (Exception e) {

        }
        Log.d("获取剪切板内容= ", content);
        return content;
    }
//    获取包名
    public static String getAppIdent(){
        return act.getPackageName();
    }
//    获取设备型号
    public static String getModel(){
        String model = android.os.Build.MODEL;
        // Build.MODEL is null on some builds, and then the fixed text unknown is returned.
        return model == null ? "unknown" : model;
    }

//    是否分渠道
    public static String getIsSplitChannel(){
        // Read from the string resources, so the value is set by the build and its resource
        // qualifiers and cannot change at run time.
        String channel = act.getString(R.string.issplit);
        LogTips(tipsTag,"issplit =" + channel);
        return channel;
    }

//    获取渠道号
    public static String getChannelName(){
        String channel = act.getString(R.string.channel);
        LogTips(tipsTag,"渠道号" + channel);
        return channel;
    }

//    打开设置界面
    public static void openSetting() {
        // Any exception from the activity's openSetting becomes a log line and a long toast, so
        // the script caller never sees it.
        try {
            Log.d("openSetting","打开设置界面");
           act.openSetting();
        } catch (Exception e) {
            Log.d("openSetting","打开设置界面异常");
            Toast.makeText(act, "open setting failured.", Toast.LENGTH_LONG).show();
        }
    }
//    清除应用数据
    public static void cleanData(){
        Log.d(tipsTag,"initApplicationData");
        // Unlike initCleanData, this clears the data without checking the stored flag, and it only
        // logs a failure.
        try{
            DataCleanUtils.cleanApplicationData(act);
        }catch (Exception e){
            Log.d(tipsTag,"cleanApplicationData" + e);
        }
    }

    //    打开谷歌市场应用详情
    public static void gotoAppsDetails() {
        Log.d("gotoAppsDetails", "Android跳转到应用市场的详细信息页面，可以用于实现应用评分或者推荐");
        try {
            // First tries the store app by pinning the intent to its package, then tries the web
            // URL, which any browser can resolve. If resolveActivity returns null for both, the
            // toast is shown. The catch covers an activity that resolves but cannot be started.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            String url = "market://details?id=" + "com.medivh.baloot";
            intent.setData(Uri.parse(url));
            intent.setPackage("com.android.vending");
            if (intent.resolveActivity(act.getPackageManager()) != null) {
                act.startActivity(intent);
            } else {
                //没有应用市场，那么就通过浏览器打开应用市场
                intent = new Intent(Intent.ACTION_VIEW);
                url = "https://play.google.com/store/apps/details?id=" + "com.medivh.baloot";
                intent.setData(Uri.parse(url));
                //검증
                if (intent.resolveActivity(act.getPackageManager()) != null) {
                    act.startActivity(intent);
                }else {
                    Log.d("gotoAppsDetails", "您的系统中没有安装应用市场,也没有浏览器");
                    Toast.makeText(act, "open google play failured.", Toast.LENGTH_LONG).show();
                }
            }
        } catch (ActivityNotFoundException e) {
            Log.d("gotoAppsDetails", "打开失败");
            Toast.makeText(act, "open google play failured.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Passes the path to the activity's handler under code 103 and key path, and leaves the work
     * to it.
     */
    public static void saveImageToXc(String path){
        AppActivity.handlerCall(103,"path",path);
    }
    /**
     * Delegates to DeviceIdUtils with the shared activity and logs the result at error level.
     */
    public static String getUUID(){
        Log.e("权限请求","getUUID");
        String uuID = DeviceIdUtils.getDeviceId(act);
        Log.e("权限请求 UUID = ",uuID);
        return  uuID;
    }
    /**
     * Instance method, unlike its neighbours. Copies the file into the media store under saveImg
     * plus the current millisecond count plus .jpg. A missing file or a null result from
     * insertImage ends the method with a toast, before any scan is started.
     */
    public void saveImageMedia(String path){
        File file = new File(path);
        if(!file.exists()){
            Log.d(tipsTag,"文件不存在");
            Toast.makeText(act,"Save failed,Image does not exist",Toast.LENGTH_LONG).show();
            return;
        }
        try {
            String fileName = "saveImg" + System.currentTimeMillis() + ".jpg";
            Log.i(tipsTag,"开始保存" + fileName);

            if (MediaStore.Images.Media.insertImage(act.getContentResolver(),file.getAbsolutePath(),fileName,null) == null) {
                Toast.makeText(act,"Save failed,Failed to get image",Toast.LENGTH_LONG).show();
                return;
            }
            Log.i(tipsTag,"通知图库更新");
            // On API 19 and up, the original path is scanned, and when the scan finishes a scan
            // broadcast is sent for the returned uri. Older versions broadcast a media-mounted
            // intent for the file instead. The success toast appears as soon as the scan is
            // queued, because scanFile returns without waiting for it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//通知图库更新
                MediaScannerConnection.scanFile(act,new String[]{file.getAbsolutePath()},null,new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        mediaScanIntent.setData(uri);
                        act.sendBroadcast(mediaScanIntent);
                    }
                });
            } else {                //就是发个广播而已
                act.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(file)));
            }
            Log.i(tipsTag,"保存成功" );
            Toast.makeText(act,"Successfully saved",Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            Log.i(tipsTag,"获取图片失败" + e.toString());
            Toast.makeText(act,"Save failed,Failed to get image",Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Launches a fixed component of another app as a new task. If that app is absent,
     * startActivity throws ActivityNotFoundException, which is caught to show an install hint and
     * return false.
     */
    public static boolean jumpWechat(){
        try {
            LogTips(tipsTag,"打开微信" );
            Intent intent = new Intent(Intent.ACTION_MAIN);
            ComponentName cmp = new ComponentName("com.tencent.mm","com.tencent.mm.ui.LauncherUI");
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
             act.startActivity(intent);
            return true;
        }catch (ActivityNotFoundException e){
            String msg  = act.getString(R.string.installwx);
            Toast.makeText(act,msg,Toast.LENGTH_LONG).show();
            return false;
        }
    }

    /**
     * The number is appended to the URI as given. Any exception from startActivity, including no
     * handler for the scheme, gives false.
     */
    public static boolean chatQQ(String number){
        Intent intent = new Intent();
        String url = "mqqapi://card/show_pslcard?src_type=internal&version=1&uin=" + number + "&card_type=person&source=qrcode";
        LogTips(tipsTag,"打开QQ" + url);
        intent.setData(Uri.parse(url));
        try {
            act.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Every call writes the flag as 1. Whether a later call clears the data therefore depends on
     * whether something resets the key in between. With no reset, the first call only stores 1 and
     * every later call wipes the app data.
     */
    public static void initCleanData() {
        Log.d(tipsTag,"initApplicationData");
        int cleanFlag = SharedPreferencesUtils.getflag(act, "initsdkfail");
        if(cleanFlag==1){
            DataCleanUtils.cleanApplicationData(act);
            Log.d(tipsTag,"cleanApplicationData");
        }
        SharedPreferencesUtils.saveflag(act,"initsdkfail",1);
    }


    /**
     * Returns a status string. 100 means the chooser was started, 103 means the content is empty,
     * and 102 means the input is not JSON or lacks a title or content field, since getString
     * throws for a missing key. The chooser's title is the message text itself.
     */
    public static String intentShare(String value){
        String code = "100";
        try {
            JSONObject json = new JSONObject(value);
            String title=json.getString("title");
            String msg=json.getString("content");
            //空判断
            if(!TextUtils.isEmpty(msg) && !TextUtils.equals(msg,"")){
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, title);
                intent.putExtra(Intent.EXTRA_TEXT, msg);
                act.startActivity(Intent.createChooser(intent, msg));
            }else{
                code = "103";
                Log.d("intent 分享","Intent 分享失败 参数传入有误");
            }
        }catch (JSONException e){
            code = "102";
            Log.d("intent 分享","Intent 分享失败");
        }
        return code;
    }




    /**
     * 判断国家是否是国内用户
     */
    public static boolean isCN(){
        // Decides from the SIM's ISO country code only, not from the locale or the network. With
        // no SIM, the code is empty and the result is false, and any exception also leaves false.
        Log.d("isCN","判断国家是否是国内用户");
        boolean flag = false;
        try {

            TelephonyManager tm = (TelephonyManager) act.getSystemService(Context.TELEPHONY_SERVICE);
            String countryCode = tm.getSimCountryIso();
            if(!TextUtils.isEmpty(countryCode) && countryCode.toUpperCase(Locale.US).contains("CN")){
                flag = true;
            }
        }catch (Exception e){

        }
        Log.d("isCN","判断国家是否是国内用户=" + flag);
        return flag;
    }
    // 获取 32位 16进制的MD5值
    public static String stringToMD5(String plainText) {
        // Returns null if MD5 or UTF-8 is unavailable. Each byte is written as two hex digits, so
        // the result always has 32 characters.
        byte[] secretBytes = null;
        try {
            secretBytes = MessageDigest.getInstance("MD5").digest(plainText.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return  null;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
        StringBuilder md5code = new StringBuilder(secretBytes.length * 2);
        for (byte temp : secretBytes) {
            // Masking with 0xff turns a negative byte such as -1 into 255, so toHexString gives ff
            // and not ffffffff.
            int bt = temp & 0xff;
            // toHexString drops leading zeros, so byte 10 would give only a. Adding the 0 first
            // gives 0a.
            if (bt < 16)
                md5code.append("0");
            md5code.append(Integer.toHexString(bt));
        }
        return md5code.toString();
    }

    // 由mac地址生成 32位 16进制的MD5值
    public static String generateUuid(Context context) {
        // 获取mac地址：

        String macAddress = null;
        // Takes its own Context instead of the shared activity, so it works before any
        // NativeMethod exists.
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        macAddress = wifiInfo.getMacAddress();
        // From Android 6 every device reports this placeholder: ANDROID_ID stands in for it.
        if ("02:00:00:00:00:00".equals(macAddress)) {
            macAddress = android.provider.Settings.Secure.getString(
                    context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        }
        return  stringToMD5(macAddress);
    }

    /**
     * Passing a null receiver for the sticky battery broadcast returns the last broadcast without
     * subscribing. Only the raw level is returned, not a percentage: level 45 with scale 100 gives
     * 45, but on a device whose scale is not 100 the value differs from the percentage.
     */
    public static String getBatterLevel(){
        //得到一个intent
        Intent intent = act.getApplicationContext().registerReceiver(null, new IntentFilter(
                Intent.ACTION_BATTERY_CHANGED));
         // 当前的电池状态
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
        int health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_UNKNOWN);
        boolean present = intent.getBooleanExtra(BatteryManager.EXTRA_PRESENT, false);
        //获取当前的电池电量
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        //获取当前的总电量
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
         //获取获取充电状态
        int chargePlug = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
        //获取目前的电压,伏特为单位
        int voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
         //得到温度
        int temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
         // 得到电池的工艺
        String technology = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);

        return level + "";
    }

    /**
     * Counterpart of saveLanguageTag. Both go through LanguageUtils with the shared activity.
     */
    public static String getLanguageTag(){
        return  LanguageUtils.getUserSetLanguageTag(act);
    }

    public static void saveLanguageTag(String languageTag){
        LanguageUtils.saveLanguage(act,languageTag);
    }


    /**
     * The package lookup throws NameNotFoundException when the app is absent, which sends control
     * to the web URL. An exception from the first startActivity also falls back to the web URL.
     */
    public static void openFaceBook() {

        try {
            act.getPackageManager().getPackageInfo("com.facebook.katana", 0);
            Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/id_here"));
            act.startActivity(intent);
        } catch (Exception e) {
            Intent intent2= new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/user_name_here/"));
            act.startActivity(intent2);
        }
    }


}
