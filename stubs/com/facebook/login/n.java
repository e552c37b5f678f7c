/*
 * Stand-in for the Facebook SDK's login manager. Sign-in is a service that is not rebuilt here:
 * a(Activity, permissions) starts, for result (REQUEST_CODE), an activity of this stand-in's own
 * (ACTION_SIGN_IN, with the permissions in the extra "permissions"). Its result comes back through
 * the callback manager: RESULT_OK with the user id in the extra "user_id" makes that user's token
 * current, expiring in an hour, and calls success; RESULT_CANCELED calls cancel; anything else calls
 * error. b() logs out, clearing the token.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.a_2;
import com.facebook.e;
import com.facebook.g;
import com.facebook.i;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

public class n {

    public static final String ACTION_SIGN_IN = "com.facebook.login.SIGN_IN";
    public static final String EXTRA_PERMISSIONS = "permissions";
    public static final String EXTRA_USER_ID = "user_id";
    public static final int REQUEST_CODE = 7101;
    private static final long TOKEN_LIFETIME_MS = 60 * 60 * 1000L;

    private static final n instance = new n();

    public static n a() {
        return instance;
    }

    /** Registers the login callback. */
    public void a(e callbackManager, final g<p> callback) {
        callbackManager.register(REQUEST_CODE, new e.ResultHandler() {
            @Override
            public void onResult(int resultCode, Intent data) {
                String userId = data == null ? null : data.getStringExtra(EXTRA_USER_ID);
                if (resultCode == Activity.RESULT_OK && userId != null) {
                    a_2 token = new a_2(userId, new Date(System.currentTimeMillis() + TOKEN_LIFETIME_MS));
                    a_2.setCurrent(token);
                    callback.a(new p(token));
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    callback.a();
                } else {
                    callback.a(new i("sign-in failed"));
                }
            }
        });
    }

    /** Starts sign-in. */
    public void a(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(ACTION_SIGN_IN);
        intent.putStringArrayListExtra(EXTRA_PERMISSIONS, new ArrayList<>(permissions));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /** Logs out. */
    public void b() {
        a_2.setCurrent(null);
    }
}
