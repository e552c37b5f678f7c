/*
 * Stand-in for the Facebook SDK's game request dialog. show(content) starts, for result
 * (REQUEST_CODE), an activity of this stand-in's own (ACTION_INVITE, with the message in the extra
 * "message"). Its result comes back through the callback manager: RESULT_OK with the recipient ids
 * in the string-list extra "recipients" calls success with them and the request id of the extra
 * "request_id"; RESULT_CANCELED calls cancel; anything else calls error.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.GameRequestContent;

import java.util.List;

public class GameRequestDialog {

    public static final String ACTION_INVITE = "com.facebook.share.INVITE";
    public static final String EXTRA_MESSAGE = "message";
    public static final String EXTRA_RECIPIENTS = "recipients";
    public static final String EXTRA_REQUEST_ID = "request_id";
    public static final int REQUEST_CODE = 7102;

    private final Activity activity;

    public GameRequestDialog(Activity activity) {
        this.activity = activity;
    }

    /** The invite's result. */
    public static class Result {
        private final String requestId;
        private final List<String> recipients;

        Result(String requestId, List<String> recipients) {
            this.requestId = requestId;
            this.recipients = recipients;
        }

        public String getRequestId() {
            return requestId;
        }

        public List<String> getRequestRecipients() {
            return recipients;
        }
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Result> callback) {
        callbackManager.register(REQUEST_CODE, new CallbackManager.ResultHandler() {
            @Override
            public void onResult(int resultCode, Intent data) {
                List<String> recipients = data == null ? null : data.getStringArrayListExtra(EXTRA_RECIPIENTS);
                if (resultCode == Activity.RESULT_OK && recipients != null) {
                    callback.onSuccess(new Result(data.getStringExtra(EXTRA_REQUEST_ID), recipients));
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    callback.onCancel();
                } else {
                    callback.onError(new FacebookException("invite failed"));
                }
            }
        });
    }

    public void show(GameRequestContent content) {
        Intent intent = new Intent(ACTION_INVITE);
        intent.putExtra(EXTRA_MESSAGE, content.getMessage());
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
