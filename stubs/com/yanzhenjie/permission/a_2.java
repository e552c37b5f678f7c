/*
 * Small replacement for the AndPermission library's action, called with a list of permissions.
 */
package com.yanzhenjie.permission;

import java.util.List;

public interface a_2 {

    void a(List<String> permissions);
}
