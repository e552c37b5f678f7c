/*
 * Checks NativeMethod's static calls against a started AppActivity. It covers device and app
 * facts, phone ids with their fallbacks, the per-install id, channel resources, the clipboard,
 * intents to other apps, sharing, data cleaning, saving images to the gallery and the language
 * tag. Robolectric's shadows set the platform values each call reads, such as telephony ids,
 * ANDROID_ID, the battery broadcast and resolvable intents, so the test itself fixes each expected
 * value.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class NativeMethodTest {

    private AppActivity activity;

    @Before
    public void start() {
        activity = AppTestSupport.start();
    }

    /**
     * Robolectric's shadow of this service lets the tests set SIM and device ids.
     */
    private TelephonyManager telephony() {
        return (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
    }

    @Test
    public void deviceFactsAnswerWithTheirValues() throws Exception {
        assertEquals("1.0", NativeMethod.getVersionName());
        assertEquals("com.medivh.baloot", NativeMethod.getAppIdent());
        assertEquals("com.medivh.baloot", activity.nativeMethod.getPkinfo().packageName);
        assertSame(activity, NativeMethod.rtnActivity());
        assertEquals(Build.MODEL, NativeMethod.getModel());
        // With no line number set, the call answers its fallback string instead of null.
        assertEquals("NULL-getLine1Number", NativeMethod.getLineNumber());
        // Only the presence of the three keys is checked; their values depend on the shadow Wi-Fi
        // state.
        JSONObject wifi = new JSONObject(NativeMethod.getWifi());
        assertTrue(wifi.has("SSID") && wifi.has("IP") && wifi.has("RSSI"));

        // getBatterLevel reads the sticky battery broadcast, so one is sent first. Level 57 on
        // scale 100 answers "57".
        activity.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 57).putExtra(BatteryManager.EXTRA_SCALE, 100));
        assertEquals("57", NativeMethod.getBatterLevel());

        assertFalse(NativeMethod.isCN());
        // The SIM's country code decides isCN: false with none set, true once it is cn.
        shadowOf(telephony()).setSimCountryIso("cn");
        assertTrue(NativeMethod.isCN());
    }

    @Test
    public void phoneFactsNeedThePhonePermissionAndFallBack() {
        assertNotNull(activity.nativeMethod.getTm());
        shadowOf(telephony()).setDeviceId("356938035643809");
        shadowOf(telephony()).setSimSerialNumber("8986");
        assertEquals("356938035643809", NativeMethod.getDeviceId());
        // getSim appends cc to the serial, so 8986 becomes 8986cc.
        assertEquals("8986cc", NativeMethod.getSim());
        // With no telephony device id, ANDROID_ID is used instead.
        shadowOf(telephony()).setDeviceId(null);
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
        assertEquals("a1b2", NativeMethod.getDeviceId());
        // From Android 10 the platform refuses both ids to ordinary apps: they count as missing.
        shadowOf(telephony()).setReadPhoneStatePermission(false);
        assertEquals("a1b2", NativeMethod.getDeviceId());
        // Without the phone permission, the serial reads as null, which the same append turns into
        // nullcc.
        assertEquals("nullcc", NativeMethod.getSim());

        // The host grants its own package all that the manifest asks for: this package asks none.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .requestedPermissions = new String[0];
        // With no requested permissions, the telephony manager is not handed out, and both calls
        // answer their fallback strings.
        assertNull(activity.nativeMethod.getTm());
        assertEquals("NULL-getDeviceId", NativeMethod.getDeviceId());
        assertEquals("NULL-getSimSerialNumber", NativeMethod.getSim());
    }

    @Test
    public void deviceIdIsKeptPerInstall() {
        // getUUID is the per-install id: it is the same on each call and is saved under
        // DeviceIdUtils.UUID_KEY.
        String id = NativeMethod.getUUID();
        assertFalse(id.isEmpty());
        assertEquals(id, NativeMethod.getUUID());
        assertEquals(id, SharedPreferencesUtils.getUUID(activity, DeviceIdUtils.UUID_KEY));

        // stringToMD5 gives the MD5 digest as 32 lowercase hex digits.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", NativeMethod.stringToMD5("abc"));
        // From Android 6 every device reports the same placeholder MAC: ANDROID_ID stands in.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
        // While the MAC is unset, generateUuid hashes ANDROID_ID with stringToMD5.
        assertEquals(NativeMethod.stringToMD5("a1b2"), NativeMethod.generateUuid(activity));
        WifiManager wifi = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi.getConnectionInfo()).setMacAddress("0a:1b:2c:3d:4e:5f");
        // Setting a MAC is what the second expected value depends on; ANDROID_ID is unchanged
        // between the two checks.
        assertEquals("66256634485ca98459166443f8491d88", NativeMethod.generateUuid(activity));
    }

    @Test
    public void channelComesFromTheStringResources() {
        // Both values are read from string resources, so a build with other resources answers
        // differently.
        assertEquals("0", NativeMethod.getIsSplitChannel());
        assertEquals("googleplay", NativeMethod.getChannelName());
    }

    @Test
    public void copyPutsTextOnTheClipboardAndEmptyTextShowsTheToast() {
        // An empty clipboard answers an empty string.
        assertEquals("", NativeMethod.getClipContent());
        NativeMethod.copy("room 1234");
        // The copy lands on the clipboard only after the main looper runs, so the test idles
        // before reading it.
        AppTestSupport.idle();
        ClipboardManager clip = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("room 1234", clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("room 1234", NativeMethod.getClipContent());

        // Empty text is refused at once with the cotyfail toast, so no idle is needed.
        NativeMethod.copy("");
        assertEquals(activity.getString(com.medivh.baloot.R.string.cotyfail), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void otherAppsOpenOrAnswerWhenMissing() {
        NativeMethod.openSetting();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        NativeMethod.gotoAppsDetails();
        // With nothing able to open the store link, a toast reports the failure.
        assertEquals("open google play failured.", ShadowToast.getTextOfLatestToast());
        Intent web = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=com.medivh.baloot"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Once a browser resolves the web store link, gotoAppsDetails starts it with that link.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, browser);
        NativeMethod.gotoAppsDetails();
        assertEquals(web.getData(), shadowOf(activity).getNextStartedActivity().getData());

        NativeMethod.openFaceBook();
        assertEquals("https://www.facebook.com/user_name_here/",
                shadowOf(activity).getNextStartedActivity().getDataString());

        // checkActivities(true) makes starting an intent that no app handles fail, so both chat
        // calls answer false.
        shadowOf(activity.getApplication()).checkActivities(true);
        assertFalse(NativeMethod.jumpWechat());
        assertEquals(activity.getString(com.medivh.baloot.R.string.installwx), ShadowToast.getTextOfLatestToast());
        assertFalse(NativeMethod.chatQQ("10001"));
    }

    @Test
    public void intentShareAnswersItsCodes() {
        // 100 means the chooser started; the send intent inside it carries the content as its
        // text.
        assertEquals("100", NativeMethod.intentShare("{\"title\":\"Baloot\",\"content\":\"Join me\"}"));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Join me", send.getStringExtra(Intent.EXTRA_TEXT));

        // 102 covers a missing content field and text that is not JSON, and 103 covers an empty
        // content. None of these starts a screen.
        assertEquals("102", NativeMethod.intentShare("{\"title\":\"Baloot\"}"));
        assertEquals("102", NativeMethod.intentShare("not json"));
        assertEquals("103", NativeMethod.intentShare("{\"title\":\"Baloot\",\"content\":\"\"}"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void initCleanDataClearsOnTheSecondCallAndCleanDataAtOnce() throws Exception {
        File kept = new File(activity.getFilesDir(), "kept.txt");
        new FileOutputStream(kept).close();
        NativeMethod.initCleanData();
        assertTrue(kept.exists());
        // The first initCleanData call leaves the file in place; the second clears it.
        NativeMethod.initCleanData();
        assertFalse(kept.exists());

        File cached = new File(activity.getCacheDir(), "cached.txt");
        // Recreates the file the previous step deleted, so cleanData has both a files entry and a
        // cache entry to remove.
        new FileOutputStream(kept).close();
        new FileOutputStream(cached).close();
        NativeMethod.cleanData();
        assertFalse(kept.exists());
        assertFalse(cached.exists());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void saveImageToXcInsertsAndScansTheImage() throws Exception {
        File image = new File(activity.getFilesDir(), "shot.jpg");
        FileOutputStream out = new FileOutputStream(image);
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        ByteArrayOutputStream stored = new ByteArrayOutputStream();
        // The content resolver shadow gives the first insert row 1, so the image bytes the call
        // writes land in this stream.
        shadowOf(activity.getContentResolver()).registerOutputStream(
                Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), stored);
        NativeMethod.saveImageToXc(image.getPath());
        AppTestSupport.idle();

        assertEquals("Successfully saved", ShadowToast.getTextOfLatestToast());
        assertTrue(stored.size() > 0);
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(image.getAbsolutePath()));
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                shadowOf(activity.getContentResolver()).getInsertStatements().get(0).getUri());
    }

    @Test
    public void saveImageToXcToastsBothFailures() {
        // A path to no file and a path to a folder give two different failure toasts.
        NativeMethod.saveImageToXc(new File(activity.getFilesDir(), "missing.jpg").getPath());
        AppTestSupport.idle();
        assertEquals("Save failed,Image does not exist", ShadowToast.getTextOfLatestToast());

        NativeMethod.saveImageToXc(activity.getFilesDir().getPath());
        AppTestSupport.idle();
        assertEquals("Save failed,Failed to get image", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void languageTagIsKept() {
        // The tag is empty until one is saved.
        assertEquals("", NativeMethod.getLanguageTag());
        NativeMethod.saveLanguageTag("ar");
        assertEquals("ar", NativeMethod.getLanguageTag());
    }
}
