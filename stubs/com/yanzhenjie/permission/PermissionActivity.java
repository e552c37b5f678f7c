/*
 * Small replacement for the AndPermission library's prompt: a translucent activity with no title
 * that asks the user, through the system's permission prompt, for the permissions in its extra,
 * then hands the answer to the pending request of b_2 and finishes.
 */
package com.yanzhenjie.permission;

import android.app.Activity;
import android.os.Bundle;

public class PermissionActivity extends Activity {

    static final String EXTRA_PERMISSIONS = "permissions";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestPermissions(getIntent().getStringArrayExtra(EXTRA_PERMISSIONS), 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        b_2.Request request = b_2.pending;
        b_2.pending = null;
        request.answer();
        finish();
    }
}
