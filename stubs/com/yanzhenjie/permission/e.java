/*
 * Small replacement for the AndPermission library's permission names: a short readable name for
 * each permission, made from its own name ("android.permission.READ_EXTERNAL_STORAGE" gives
 * "Read external storage").
 */
package com.yanzhenjie.permission;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class e {

    public static List<String> a(Context context, List<String> permissions) {
        List<String> names = new ArrayList<>();
        for (String permission : permissions) {
            String name = permission.substring(permission.lastIndexOf('.') + 1)
                    .replace('_', ' ').toLowerCase(Locale.US);
            names.add(name.isEmpty() ? name : Character.toUpperCase(name.charAt(0)) + name.substring(1));
        }
        return names;
    }
}
