/*
 * Small replacement for the AndPermission library's request: b_2.a(activity).a(permissions)
 * .b(denied).a(granted).a(). Starting it checks each permission's grant state on this device; when
 * all are granted it calls the granted action with all of them. Else it becomes the pending request
 * and starts PermissionActivity, which asks the user for those not granted through the system's
 * permission prompt; with the user's answer, the granted action gets all of them when all are now
 * granted, else the denied action gets those still refused.
 */
package com.yanzhenjie.permission;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Process;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class b_2 {

    /** The request whose prompt is open; PermissionActivity answers it. */
    static Request pending;

    public static Request a(Activity activity) {
        return new Request(activity);
    }

    public static class Request {
        private final Activity activity;
        private List<String> permissions = new ArrayList<>();
        private a_2 deniedAction;
        private a_2 grantedAction;

        Request(Activity activity) {
            this.activity = activity;
        }

        public Request a(String... permissions) {
            this.permissions = Arrays.asList(permissions);
            return this;
        }

        public Request b(a_2 deniedAction) {
            this.deniedAction = deniedAction;
            return this;
        }

        public Request a(a_2 grantedAction) {
            this.grantedAction = grantedAction;
            return this;
        }

        public void a() {
            List<String> denied = denied();
            if (denied.isEmpty()) {
                answer();
                return;
            }
            pending = this;
            activity.startActivity(new Intent(activity, PermissionActivity.class)
                    .putExtra(PermissionActivity.EXTRA_PERMISSIONS, denied.toArray(new String[0])));
        }

        /** Calls the granted action with all when all are granted, else the denied action with the denied. */
        void answer() {
            List<String> denied = denied();
            a_2 action = denied.isEmpty() ? grantedAction : deniedAction;
            if (action != null) {
                action.a(denied.isEmpty() ? permissions : denied);
            }
        }

        private List<String> denied() {
            List<String> denied = new ArrayList<>();
            for (String permission : permissions) {
                if (activity.checkPermission(permission, Process.myPid(), Process.myUid())
                        != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permission);
                }
            }
            return denied;
        }
    }
}
