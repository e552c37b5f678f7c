/*
 * Stand-in for the Facebook SDK's invite dialog. a(content) starts, for result (REQUEST_CODE), an
 * activity of this stand-in's own (ACTION_INVITE, with the link in the extra "link"). Its result
 * comes back through the callback manager: RESULT_OK with the recipient ids in the string-list
 * extra "recipients" calls success with them and the request id of the extra "request_id";
 * RESULT_CANCELED calls cancel; anything else calls error.
 */
package com.facebook.share.c;

import android.app.Activity;
import android.content.Intent;

import com.facebook.e;
import com.facebook.g;
import com.facebook.i;

import java.util.List;

public class a_2 {

    public static final String ACTION_INVITE = "com.facebook.share.INVITE";
    public static final String EXTRA_LINK = "link";
    public static final String EXTRA_RECIPIENTS = "recipients";
    public static final String EXTRA_REQUEST_ID = "request_id";
    public static final int REQUEST_CODE = 7102;

    private final Activity activity;

    public a_2(Activity activity) {
        this.activity = activity;
    }

    /** The invite's result. */
    public static class b {
        private final String requestId;
        private final List<String> recipients;

        b(String requestId, List<String> recipients) {
            this.requestId = requestId;
            this.recipients = recipients;
        }

        /** The request id. */
        public String a() {
            return requestId;
        }

        /** The recipient ids. */
        public List<String> b() {
            return recipients;
        }
    }

    /** Registers the invite callback. */
    public void a(e callbackManager, final g<b> callback) {
        callbackManager.register(REQUEST_CODE, new e.ResultHandler() {
            @Override
            public void onResult(int resultCode, Intent data) {
                List<String> recipients = data == null ? null : data.getStringArrayListExtra(EXTRA_RECIPIENTS);
                if (resultCode == Activity.RESULT_OK && recipients != null) {
                    callback.a(new b(data.getStringExtra(EXTRA_REQUEST_ID), recipients));
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    callback.a();
                } else {
                    callback.a(new i("invite failed"));
                }
            }
        });
    }

    /** Shows the dialog. */
    public void a(com.facebook.share.b.a_2 content) {
        Intent intent = new Intent(ACTION_INVITE);
        intent.putExtra(EXTRA_LINK, content.getLink());
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
