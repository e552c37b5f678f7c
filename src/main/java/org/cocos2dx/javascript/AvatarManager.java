/*
 * Lets the user pick a profile image from the gallery or the camera, then either returns it as
 * base64 or crops it and uploads it, reporting every outcome to a JS layer through
 * AppActivity.handlerCall. openCamera or openGallery(uid, url, type) stores the request in static
 * fields and passes a type token to the activity; startPhoto asks for permissions and launches the
 * matching intent. Results come back through onActivityResult, which resolves a file path and
 * moves to startPhotoZoom, then to updateImage after a crop. All state is static and shared across
 * requests, and the constructor must have set act before any launcher runs. Failures reach JS as
 * openPhotoGalleryError codes 3 to 6.
 */
package org.cocos2dx.javascript;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.soundcloud.android.crop.Crop;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.json.JSONException;
import org.json.JSONObject;

public class AvatarManager {
    /**
     * Set by takePhoto to a shareable URI for tempFile, and cleared by both request entry points.
     */
    private static Uri contentUri = null;
    /**
     * Suffix joined to a prefix: "baloot" in getImageCropUri, userId in saveImage, so userId "42"
     * gives "42_head.jpg".
     */
    public static String FileName = "_head.jpg";
    /**
     * userId, loadURL and loadType hold the current request until its callbacks finish; a new
     * request overwrites them, since they are static.
     */
    public static String userId = null;
    public static String loadURL = "";
    public static String loadType = "";
    /**
     * onActivityResult tests these codes before the Crop library's codes, so a Crop code equal to
     * one of them would take the gallery, camera or clip branch.
     */
    public static final int PHOTO_Gallery = 2001;// 相册
    public static final int PHOTO_Camera = 3001;// 相机
    public static final int PHOTO_Clip = 4001;// 程序Clip返回
    private static File tempFile = null;
    /**
     * Set by startPhotoZoom to the URI it hands to Crop; the PHOTO_Clip branch reads its path on
     * devices matching the manufacturer check.
     */
    private static Uri uritempFile = null;

    private static String TAG = "AvatarManager";
    /**
     * startPhoto requests all three at once, with separate callbacks for the granted and denied
     * outcomes.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
    };

    /**
     * type1 and type2 are sent to the activity as the "type" value and compared in startPhoto; any
     * value other than type1 opens the camera.
     */
    public static String type1 = "Gallery";
    public static String type2 = "Photo";
    /**
     * Static and set only by the constructor; every launcher and getImageCropUri dereferences it,
     * so an AvatarManager must exist first.
     */
    public static AppActivity act;

    public AvatarManager(AppActivity activity) {
        act = activity;
    }

    /**
     * Records the request and clears the temp file state, then hands type2 to the activity; the
     * camera opens only when startPhoto later receives that token.
     */
    public static void openCamera(String uid, String url, String type) {
        Log.d(TAG, "android 打开相机 uid = " + uid + "   url="+url + "   type=" + type);
        userId = uid;
        loadURL = url;
        loadType = type;
        contentUri = null;
        tempFile = null;
        uritempFile = null;
        AppActivity.handlerCall(113, "type", type2);

    }

    /**
     * Same as openCamera except that it sends type1, which startPhoto maps to the gallery picker.
     */
    public static void openGallery(String uid, String url, String type) {
        Log.d(TAG, "android 打开相册 uid = " + uid + "   url="+url + "   type=" + type);
        userId = uid;
        loadURL = url;
        loadType = type;
        contentUri = null;
        tempFile = null;
        uritempFile = null;
        AppActivity.handlerCall(113, "type", type1);
    }

    /**
     * Launches a picker for any image MIME type; the result returns with PHOTO_Gallery.
     */
    public static void openGallery() {
        Log.e(TAG, "打开相册");
        Intent intent = new Intent();
        /* 开启Pictures画面Type设定为image */
        intent.setAction(Intent.ACTION_PICK);
        intent.setType("image/*");
        /* 取得相片后返回本画面 */
        act.startActivityForResult(intent, PHOTO_Gallery);
    }

    /**
     * No EXTRA_OUTPUT is put on the intent, so the camera returns a thumbnail Bitmap under the
     * "data" extra, which the PHOTO_Camera branch reads.
     */
    public static void takePhoto() {
        Log.e(TAG, "打开相机");
        final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Also creates the tempFile path as a side effect.
        contentUri = getImageCropUri();
        // 在这里，我们把执行权限添加给了intent
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        act.startActivityForResult(intent, PHOTO_Camera);
    }

    /**
     * Builds the file "baloot_head.jpg" at the external storage root and returns a URI for it.
     */
    public static Uri getImageCropUri() {
        tempFile = new File(Environment.getExternalStorageDirectory(), "baloot" + FileName);
        // Creates the storage root if it is missing, so the later save does not fail on a missing
        // directory.
        if (!tempFile.getParentFile().exists()) {
            tempFile.getParentFile().mkdirs();
        }
        Context appContext = act.getApplicationContext();
        Uri uri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(appContext, "com.medivh.baloot.fileprovider", tempFile);
        } else {
            uri = Uri.fromFile(tempFile);
        }
        return uri;
    }

    /**
     * Entry point once the activity has received the type token: it requests storage and camera
     * permissions, then opens the gallery for type1 or the camera otherwise.
     */
    public static void startPhoto(final String type) {
        Log.d(TAG, "开始打开相册/拍照");
        AndPermission.with(act)
                .permission(PERMISSIONS_STORAGE)
                .onDenied(new Action() {
                    @Override
                    public void onAction(List<String> data) {
                        // A denial is only logged; nothing is reported to JS, so the JS side gets
                        // no error callback.
                        Log.d(TAG, "onDenied/拍照");
                    }
                })
                .onGranted(new Action() {
                    @Override
                    public void onAction(List<String> data) {
                        Log.d(TAG, "onGranted/拍照");
                        if(TextUtils.equals(type1, type)){
                            openGallery();
                        }else{
                            takePhoto();
                        }
                    }
                })
                .start();
    }


    /**
     * 保存裁剪之后的图片数据
     *
     * @param bitmap
     */
    public File saveImage(Bitmap bitmap) {
        // Writes the bitmap as JPEG at quality 70 to the storage root as userId + FileName,
        // replacing any earlier file; it returns the file, or null after reporting "5".
        Log.e(TAG, "开始保存图片到本地");
        String savePath = Environment.getExternalStorageDirectory().getPath();
        /*保存图片的根路径*/
        File photoDir = new File(savePath);
        if (!photoDir.exists()) {
            photoDir.mkdir();
        }
        // A null userId is concatenated as text, giving "null_head.jpg".
        String fileName = userId + FileName;
        Log.d("保存的图片名称", fileName);


        // 保存时 默认就覆盖了
        File fileOld = new File(savePath + "/" + fileName);
        if (fileOld.exists()) {
            fileOld.delete();
        }

        File photo = new File(photoDir, fileName);
        Log.e(TAG, photo.getPath());
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(photo);
            /*通过io流的方式来压缩保存图片*/
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fos);
            fos.flush();
            // The finally block closes the stream again; a second close on a FileOutputStream has
            // no effect.
            fos.close();
            return photo;
        } catch (IOException e) {
            e.printStackTrace();
            Log.d(TAG, "保存图片失败");
            // Code 5 reaches JS, and the caller also sees null and reports its own "3".
            failedCallfunc("5");
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Takes a local file path: a missing file reports "4"; loadType "1" sends the image as base64
     * with no upload; any other type starts a crop limited to 200x200, whose result returns as
     * Crop.REQUEST_CROP.
     */
    public void startPhotoZoom(String file) {
        Log.e(TAG, "startPhotoZoom");
        Log.e(TAG, "startPhotoZoom " + file);
        File fileSource = new File(file);
        if (!fileSource.exists()) {
            Log.d(TAG, "获取图片不存在");
            failedCallfunc("4");
            return;
        }

        Log.e(TAG, "startPhotoZoom userId " + userId);
        if (TextUtils.equals(loadType, "1")) {
            String str = fileToBase64(fileSource);
            if (str != null) {
                // The success call passes loadType unquoted, the escaped path, and base64; NO_WRAP
                // output uses only letters, digits, '+', '/' and '=', so it contains no quote or
                // backslash.
                handleCall(105, "cc.vv.anysdkMgr.upLoadPhotoSuccess(" + loadType + ",'" + escapeJs(file) + "','" + str + "')");
            } else {
                Log.d(TAG, "获取图片不存在");
                failedCallfunc("4");
            }
        } else {
            Uri source = Uri.fromFile(fileSource);
            Log.e(TAG, "startPhotoZoom " + source);
            // Kept so the PHOTO_Clip branch can read this path; Crop's output target is this same
            // URI.
            uritempFile = source;
            Crop.of(source, uritempFile)
                    .withMaxSize(200, 200)
                    .start(act);
        }
    }

    /**
     * Sends a JS call string to the activity under the key "photoFunc".
     */
    public static void handleCall(int type, String str) {
        AppActivity.handlerCall(type, "photoFunc", str);
    }

    /**
     * The code goes into the call unquoted, so "3" yields
     * cc.vv.anysdkMgr.openPhotoGalleryError(3), sent via sendBundle with 100.
     */
    public static void failedCallfunc(String funcType) {
        String str = "cc.vv.anysdkMgr.openPhotoGalleryError("+funcType+")";
        sendBundle(str, 100);
    }

    // 转义后才能放进单引号包围的JS字符串里
    private static String escapeJs(String value) {
        // Backslashes are doubled before quotes are escaped, so the backslash added before a quote
        // is not doubled again: it's becomes it\'s, and a\b becomes a\\b. A null input stays null
        // and would be joined as the text "null".
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "\\'");
    }

    /**
     * Reads the file into a buffer sized by available() with a single read and encodes it as one
     * line with no line breaks; any I/O error yields null, which startPhotoZoom reports as "4".
     */
    public static String fileToBase64(File file) {
        String base64 = null;
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] bytes = new byte[in.available()];
            in.read(bytes);
            base64 = Base64.encodeToString(bytes, Base64.NO_WRAP);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return base64;
    }

    /**
     * Forwards a JS call string to the activity under the key "FUN", with appId as the first
     * argument.
     */
    public static void sendBundle(String jsCallStr, final int appId) {
        AppActivity.handlerCall(appId, "FUN", jsCallStr);
    }

    /**
     * Posts a multipart form with uid and the static loadType, adding the file only when it
     * exists; the server's "code" field becomes the reported value, or "" if that field is absent.
     * The userId parameter shadows the static field.
     */
    public static void updateData(final String urlpath, String imagePath, String userId) {

        if (TextUtils.isEmpty(urlpath)) {
            Log.d(TAG, "上传URL null");
            failedCallfunc("5");
            return;
        }
        // Sends openPhotoGalleryError(666) through the error path before the request is built.
        failedCallfunc("666");
        try {
            OkHttpClient client = new OkHttpClient();
            Log.d("imagePath", "开始上传文件");
            File file = new File(imagePath);
            Request request;
            RequestBody fileBody = null;
            if (file.exists()) {
                fileBody = RequestBody.create(MediaType.parse("image/jpeg"), file);
            }
            MultipartBody body =  null;


            // A missing file still sends the form, just without the file part.
            if (fileBody == null) {
                body = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("uid", userId)
                        .addFormDataPart("type", loadType)
                        .build();
            } else {
                body = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("uid", userId)
                        .addFormDataPart("type", loadType)
                        .addFormDataPart("file", file.getAbsolutePath(), fileBody)
                        .build();
            }

            request = new Request.Builder().url(urlpath).post(body).build();
            // OkHttp runs these callbacks on a background thread, and they report only through
            // AppActivity.handlerCall.
            final Callback callback = new Callback() {

                @Override
                public void onFailure(Call call, IOException e) {

                    Log.d("上传图片失败", "上传图片失败1111111");

                    failedCallfunc("6");
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    Log.d("response", response.toString());
                    String res = null;
                    String imageUrl = "";
                    try {
                        // A body that is not a JSON object throws JSONException and reports "6".
                        res = response.body().string();
                        JSONObject obj = new JSONObject(res);
                        if (obj.has("code")) {
                            imageUrl = obj.getString("code");
                        } else {
                            imageUrl = "";
                        }
                        Log.d("上传图片成功", "上传图片成功 imageUrl =" + imageUrl);
                        handleCall(105, "cc.vv.anysdkMgr.upLoadPhotoSuccess('" + loadType + "','" + escapeJs(imageUrl) + "')");
                    } catch (JSONException e) {
                        failedCallfunc("6");
                        e.printStackTrace();
                    }
                }
            };
            client.newCall(request).enqueue(callback);
        } catch (Exception e) {
            Log.d(TAG, "上传图片失败");
            failedCallfunc("6");
        }
    }


    /**
     * 上传本地图片文件
     */
    public void updateImage(final String urlpath, String imagePath, String userId) {

        // Uploads the cropped file as a multipart form (uid, loadType, file) to urlpath. An empty
        // path, an empty URL or a missing file reports "5" and stops before any request is made.
        if (TextUtils.isEmpty(imagePath) || TextUtils.isEmpty(urlpath)) {
            Log.d(TAG, "保存图片失败");
            failedCallfunc("5");
            return;
        }

        File file = new File(imagePath);
        if (!file.exists()) {
            Log.d(TAG, "保存图片失败");
            failedCallfunc("5");
            return;
        }
        // Like updateData, it signals 666 through the error path right before uploading.
        failedCallfunc("666");
        try {
            OkHttpClient client = new OkHttpClient();
            Log.d("imagePath", "开始上传文件");
            RequestBody fileBody = RequestBody.create(MediaType.parse("image/jpeg"), file);

            RequestBody body = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("uid", userId)
                    .addFormDataPart("type", loadType)
                    .addFormDataPart("file", file.getAbsolutePath(), fileBody)
                    .build();
            final Request request = new Request.Builder().url(urlpath).post(body).build();

            final Callback callback = new Callback() {

                @Override
                public void onFailure(Call call, IOException e) {

                    Log.d("上传图片失败", "上传图片失败1111111");
                    failedCallfunc("6");
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    Log.d("response", response.toString());
                    String res = null;
                    // Unlike updateData, it reads "imageUrl" and defaults to "0".
                    String imageUrl = "0";
                    try {
                        res = response.body().string();
                        JSONObject obj = new JSONObject(res);
                        if (obj.has("imageUrl")) {
                            imageUrl = obj.getString("imageUrl");
                        } else {
                            imageUrl = "0";
                        }
                        Log.d("上传图片成功", "上传图片成功 imageUrl =" + imageUrl);
                        handleCall(105, "cc.vv.anysdkMgr.upLoadPhotoSuccess('" + loadType + "','" + escapeJs(imageUrl) + "')");
                    } catch (JSONException e) {
                        failedCallfunc("6");
                        e.printStackTrace();
                    }
                }
            };

            client.newCall(request).enqueue(callback);
        } catch (Exception e) {
            Log.d(TAG, "上传图片失败");
            failedCallfunc("6");
        }
    }


    /**
     * Any non-OK result, including a cancel, reports "3". Gallery, camera and Crop.REQUEST_PICK
     * lead to startPhotoZoom. Crop.REQUEST_CROP and PHOTO_Clip lead to updateImage with the stored
     * loadURL and userId.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK reaches the routing; an OK result with an unlisted request code does
        // nothing and reports nothing.
        if (resultCode == Activity.RESULT_OK && resultCode != Crop.RESULT_ERROR) {
            String photoPath = null;
            if (requestCode == PHOTO_Gallery) {
                photoPath = getRealPathFromUri(act.getApplicationContext(), data.getData());

                if (TextUtils.isEmpty(photoPath)) {
                    Log.d(TAG, "获取相片失败3");
                    failedCallfunc("3");
                } else {
                    startPhotoZoom(photoPath);
                }
            } else if (requestCode == PHOTO_Camera) {
                // The camera thumbnail is saved to disk first, because startPhotoZoom works on a
                // file path.
                Bitmap bitmap1 = (Bitmap) data.getExtras().get("data");
                File savedFile = saveImage(bitmap1);
                photoPath = savedFile != null ? savedFile.getPath() : null;
                Log.d(TAG, "获取相片失败2  " + photoPath );

                if (TextUtils.isEmpty(photoPath)) {
                    Log.d(TAG, "获取相片失败2");
                    failedCallfunc("3");
                } else {
                    startPhotoZoom(photoPath);
                }

            } else if (requestCode == Crop.REQUEST_CROP) {
                Log.d(TAG, "裁剪成功 REQUEST_CROP");
                Uri output = Crop.getOutput(data);
                photoPath = getRealPathFromUri(act.getApplicationContext(), output);
                Log.d(TAG, "裁剪 = " + photoPath );

                if (TextUtils.isEmpty(photoPath)) {
                    Log.d(TAG, "获取相片失败");
                    failedCallfunc("3");
                } else {
                    updateImage(loadURL ,photoPath, userId);
                }
            } else if (requestCode == Crop.REQUEST_PICK) {
                photoPath = getRealPathFromUri(act.getApplicationContext(), data.getData());
                Log.d(TAG, "获取相片" + photoPath);

                if (TextUtils.isEmpty(photoPath)) {
                    Log.d(TAG, "获取相片失败");
                    failedCallfunc("3");
                } else {
                    startPhotoZoom(photoPath);
                }
            } else if (requestCode == PHOTO_Clip) {
                Log.e(TAG, "裁剪回调");
                Bundle exs = data.getExtras();
                // On devices whose manufacturer string contains the checked name, the path comes
                // from uritempFile; on others the bitmap is read from the "data" extra and saved
                // through saveImage.
                if (android.os.Build.MANUFACTURER.contains("Xiaomi")) {
                    if (null != uritempFile) {
                        photoPath = uritempFile.getPath();
                    }
                } else {
                    Bitmap bitmap = (Bitmap) exs.get("data");
                    File file = null;
                    if (bitmap != null) {
                        file = saveImage(bitmap);
                    }
                    if (null != file && file.exists()) {
                        photoPath = file.getAbsolutePath();
                    }
                }
                
                if(photoPath != null && !TextUtils.isEmpty(photoPath)){
                    updateImage(loadURL, photoPath, userId);
                }else{
                    Log.d(TAG, "获取相片失败");
                    failedCallfunc("3");
                }
            }

        } else {
            Log.d(TAG, "获取相片失败1 resultCode" + resultCode);
            failedCallfunc("3");
        }
    }


    /**
     * 通过uri获取文件的绝对路径
     *
     * @param uri
     * @return
     */
    public static String getRealPathFromUri(Context context, Uri uri) {
        // Always delegates to the API 19+ resolver, whatever the device version.
        return getRealPathFromUriAboveApi19(context, uri);
    }

    /**
     * 适配api19以下(不包括api19),根据uri获取图片的绝对路径
     *
     * @param context 上下文对象
     * @param uri     图片的Uri
     * @return 如果Uri对应的图片存在, 那么返回该图片的绝对路径, 否则返回null
     */
    private static String getRealPathFromUriBelowAPI19(Context context, Uri uri) {
        // Queries the _data column of the URI directly, with no selection.
        return getDataColumn(context, uri, null, null);
    }

    /**
     * 适配api19及以上,根据uri获取图片的绝对路径
     *
     * @param context 上下文对象
     * @param uri     图片的Uri
     * @return 如果Uri对应的图片存在, 那么返回该图片的绝对路径, 否则返回null
     */
    @SuppressLint("NewApi")
    private static String getRealPathFromUriAboveApi19(Context context, Uri uri) {
        // Handles three URI kinds: documents from the media or downloads provider, other content
        // URIs, and file URIs.
        String filePath = null;
        if (DocumentsContract.isDocumentUri(context, uri)) {
            // 如果是document类型的 uri, 则通过document id来进行处理
            String documentId = DocumentsContract.getDocumentId(uri);
            if (isMediaDocument(uri)) { // MediaProvider
                // 使用':'分割
                String id = documentId.split(":")[1];

                // A media document id such as "image:1234" is split at ':' and "1234" is matched
                // against the image table's _ID.
                String selection = MediaStore.Images.Media._ID + "=?";
                String[] selectionArgs = {id};
                filePath = getDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection, selectionArgs);
            } else if (isDownloadsDocument(uri)) { // DownloadsProvider
                // The downloads document id must parse as a long, so that it can be appended to
                // the public downloads URI.
                Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(documentId));
                filePath = getDataColumn(context, contentUri, null, null);
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            // 如果是 content 类型的 Uri
            filePath = getDataColumn(context, uri, null, null);
        } else if ("file".equals(uri.getScheme())) {
            // 如果是 file 类型的 Uri,直接获取图片对应的路径
            filePath = uri.getPath();
        }
        // Other document providers and unknown schemes leave null, which callers report as "3".
        return filePath;
    }

    /**
     * 获取数据库表中的 _data 列，即返回Uri对应的文件路径
     *
     * @return
     */
    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        // Returns the _data value of the first row, or null when the cursor is null or empty or
        // the query throws; the cursor is closed in every case.
        String path = null;

        String[] projection = new String[]{MediaStore.Images.Media.DATA};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                // getColumnIndexOrThrow throws when the column is absent, and the empty catch then
                // turns that into a null result.
                int columnIndex = cursor.getColumnIndexOrThrow(projection[0]);
                path = cursor.getString(columnIndex);
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return path;
    }

    //判断是否是外部存储文档
    private static boolean isMediaDocument(Uri uri) {
        // Matches the authority of the media documents provider.
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    //判断是否是下载文件的uri
    private static boolean isDownloadsDocument(Uri uri) {
        // Matches the authority of the downloads documents provider.
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }
}
