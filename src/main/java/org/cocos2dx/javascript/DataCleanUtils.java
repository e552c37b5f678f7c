/*
 * Clears app data by emptying each storage folder with a recursive walk. The walk deletes children
 * before their parent, since a folder must be empty before it can be deleted.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 清除应用数据工具类
 */
public class DataCleanUtils {

    /**
     * 清除本应用的缓存、文件、数据库、SharedPreferences 以及外部缓存
     */
    public static void cleanApplicationData(Context context) {
        String dataDir = context.getApplicationInfo().dataDir;
        deleteContents(context.getCacheDir());
        deleteContents(context.getFilesDir());
        deleteContents(new File(dataDir, "databases"));
        deleteContents(new File(dataDir, "shared_prefs"));
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteContents(context.getExternalCacheDir());
        }
    }

    /**
     * 删除文件夹里的内容，文件夹本身保留
     */
    private static void deleteContents(File directory) {
        // A null folder, a plain file or an unreadable path all give null here, which ends the
        // recursion. Failed deletes are ignored.
        File[] files = directory == null ? null : directory.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            deleteContents(file);
            file.delete();
        }
    }
}
