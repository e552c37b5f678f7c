/*
 * Drives AvatarManager's gallery, camera, crop and upload paths end to end. Each test grants
 * permissions, calls a static entry point, answers the screen the app started, and reads back the
 * script calls the manager made. Uploads go to a MockWebServer and run on other threads, so tests
 * that upload poll with awaitScript or a sleep loop. The expected lists show that each upload
 * first reports openPhotoGalleryError(666), then either its success or code 6.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.soundcloud.android.crop.CropImageActivity;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * Native graphics let Bitmap really encode JPEGs, which the picture files and the crop screen
 * need.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AvatarManagerTest {

    private final MockWebServer server = new MockWebServer();
    private AppActivity activity;

    @Before
    public void start() {
        // No permissions are allowed at the start prompt, so each test grants what it needs
        // itself.
        activity = AppTestSupport.start();
    }

    @After
    public void stopServer() throws IOException {
        server.shutdown();
    }

    private void grantStorageAnd(String... more) {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(activity.getApplication()).grantPermissions(more);
    }

    /** The screen that the app started answers, and Android brings the result back; gives the started intent. */
    private Intent answer(int resultCode, Intent data) {
        // Idles first so the handler has started the screen. Idles again afterwards so the result
        // reaches onActivityResult and its script calls are queued.
        AppTestSupport.idle();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(started.intent, resultCode, data);
        AppTestSupport.idle();
        return started.intent;
    }

    /** Opens the crop screen from the app's intent, presses done as a user would, and hands its result back. */
    private void answerCrop() throws InterruptedException {
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        CropImageActivity screen = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        // Retries up to 500 times, 10 ms apart (about five seconds), and stops once the screen is
        // finishing.
        for (int i = 0; i < 500 && !screen.isFinishing(); i++) {
            // Done does nothing until the screen has shown the picture and its crop frame.
            screen.findViewById(com.soundcloud.android.crop.R.id.btn_done).performClick();
            AppTestSupport.idle();
            Thread.sleep(10);
        }
        // Hands the crop screen's own result code and intent back, as Android would.
        shadowOf(activity).receiveResult(crop, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        AppTestSupport.idle();
    }

    private File picture(String name) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        FileOutputStream out = new FileOutputStream(file);
        // An 8x8 JPEG at quality 90 is enough for the pick, crop and Base64 paths.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return file;
    }

    @Test
    public void galleryOfType1SendsTheImageAsBase64() throws Exception {
        grantStorageAnd(Manifest.permission.CAMERA);
        File file = picture("pick.jpg");
        // Type "1" with an empty address sends the picked file's bytes as Base64 straight to the
        // script, with no crop and no upload.
        AvatarManager.openGallery("7", "", "1");
        Intent pick = answer(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));

        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(Arrays.asList("cc.vv.anysdkMgr.upLoadPhotoSuccess(1,'" + file.getPath() + "','"
                + java.util.Base64.getEncoder().encodeToString(Files.readAllBytes(file.toPath())) + "')"),
                AppTestSupport.scripts());
    }

    @Test
    public void cameraAllowedAtThePromptIsCroppedAndUploaded() throws Exception {
        grantStorageAnd();
        server.enqueue(new MockResponse().setBody("{\"imageUrl\":\"https://img.example/7.jpg\"}"));
        // Only storage is granted, so openCamera first opens a prompt that asks for the camera
        // alone.
        AvatarManager.openCamera("7", server.url("/avatar").toString(), "2");
        AppTestSupport.idle();
        AppTestSupport.answerPrompt(Manifest.permission.CAMERA);
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, AppTestSupport.asked);
        // The camera answers with its bitmap in the data extra, and that bitmap is then cropped.
        Intent camera = answer(Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        answerCrop();

        RecordedRequest request = server.takeRequest();
        String body = request.getBody().readUtf8();
        assertEquals("/avatar", request.getPath());
        // The multipart body carries the uid field and the cropped file. The file is named uid
        // plus _head.jpg in external storage, here 7_head.jpg.
        assertTrue(body, body.contains("name=\"uid\"\r\nContent-Length: 1\r\n\r\n7\r\n"));
        assertTrue(body, body.contains("name=\"file\"; filename=\"" + new File(Environment.getExternalStorageDirectory(), "7_head.jpg")));
        AppTestSupport.awaitScript("cc.vv.anysdkMgr.upLoadPhotoSuccess(");
        // The success answer pairs the type given to openCamera with the imageUrl from the
        // server's JSON.
        assertEquals(Arrays.asList("cc.vv.anysdkMgr.openPhotoGalleryError(666)",
                "cc.vv.anysdkMgr.upLoadPhotoSuccess('2','https://img.example/7.jpg')"), AppTestSupport.scripts());
    }

    @Test
    public void pickFailuresReportTheirCodes() throws Exception {
        grantStorageAnd(Manifest.permission.CAMERA);
        // Three picks: a cancel gives 3, a file that does not exist gives 4, and a completed crop
        // with the empty upload address gives 5.
        AvatarManager.openGallery("7", "", "2");
        answer(Activity.RESULT_CANCELED, null);
        AvatarManager.openGallery("7", "", "2");
        answer(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File("/missing.jpg"))));
        AvatarManager.openGallery("7", "", "2");
        answer(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture("pick.jpg"))));
        answerCrop();

        assertEquals(Arrays.asList("cc.vv.anysdkMgr.openPhotoGalleryError(3)", "cc.vv.anysdkMgr.openPhotoGalleryError(4)",
                "cc.vv.anysdkMgr.openPhotoGalleryError(5)"), AppTestSupport.scripts());
    }

    @Test
    public void uploadFailuresReport6() throws Exception {
        grantStorageAnd(Manifest.permission.CAMERA);
        // A body that is not JSON makes the upload answer 6.
        server.enqueue(new MockResponse().setBody("<html>busy</html>"));
        AvatarManager.openGallery("7", server.url("/avatar").toString(), "2");
        answer(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture("pick.jpg"))));
        answerCrop();
        AppTestSupport.awaitScript("cc.vv.anysdkMgr.openPhotoGalleryError(6)");

        String down = server.url("/avatar").toString();
        // With the server shut down, the direct updateImage call cannot connect, and it also
        // answers 6 after its 666.
        server.shutdown();
        activity.avatarManager.updateImage(down, picture("pick.jpg").getPath(), "7");
        // Polls for up to about five seconds until all four answers have arrived from the upload
        // threads.
        for (int i = 0; i < 500 && AppTestSupport.scripts().size() < 4; i++) {
            Thread.sleep(10);
        }
        assertEquals(Arrays.asList("cc.vv.anysdkMgr.openPhotoGalleryError(666)", "cc.vv.anysdkMgr.openPhotoGalleryError(6)",
                "cc.vv.anysdkMgr.openPhotoGalleryError(666)", "cc.vv.anysdkMgr.openPhotoGalleryError(6)"),
                AppTestSupport.scripts());
    }

    @Test
    public void aCameraRefusedAtThePromptOnlyLogs() {
        grantStorageAnd();
        AvatarManager.openCamera("7", "", "2");
        AppTestSupport.idle();
        AppTestSupport.answerPrompt();

        // A refused camera starts no screen and sends nothing to the script.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertTrue(AppTestSupport.scripts().isEmpty());
    }

    @Test
    public void updateDataPostsWithoutTheFileAndAnswersTheCode() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":\"200\"}"));
        // openCamera sets the type "2" that updateData's answer carries.
        AvatarManager.openCamera("7", "", "2");
        // A path to no file still posts, with a type field and no file part. The code field of the
        // JSON reply becomes the answer.
        AvatarManager.updateData(server.url("/data").toString(), "/missing.jpg", "7");

        String body = server.takeRequest().getBody().readUtf8();
        assertTrue(body, body.contains("name=\"type\""));
        assertFalse(body, body.contains("name=\"file\""));
        AppTestSupport.awaitScript("cc.vv.anysdkMgr.upLoadPhotoSuccess(");
        assertEquals(Arrays.asList("cc.vv.anysdkMgr.openPhotoGalleryError(666)",
                "cc.vv.anysdkMgr.upLoadPhotoSuccess('2','200')"), AppTestSupport.scripts());
    }
}
