/*
 * Returns one random UUID per install. An empty or missing saved value makes a new one, which is
 * saved so that later calls return it.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.text.TextUtils;

import java.util.UUID;

/**
 * 设备id工具类：每次安装一个id，保存在本地
 */
public class DeviceIdUtils {

    public static String UUID_KEY = "deviceUUID";

    public static String getDeviceId(Context context) {
        String uuid = SharedPreferencesUtils.getUUID(context, UUID_KEY);
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            SharedPreferencesUtils.setUUID(context, UUID_KEY, uuid);
        }
        return uuid;
    }
}
