/*
 * Stand-in for the Facebook SDK's graph request. There is no network here: a request answers
 * from what the stand-in holds. With no token the answer is a null object; a path that names
 * friends answers {"data": []}, as there are no friends here; any other path answers the signed-in
 * user, {"id": <the token's user id>}. j() runs the request and calls its callback at once.
 */
package com.facebook;

import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class p {

    /** Callback with the response. */
    public interface b {
        void a(s response);
    }

    /** Callback of a friend list request. */
    public interface c {
        void a(JSONArray users, s response);
    }

    /** Callback of a request for the signed-in user. */
    public interface d {
        void a(JSONObject user, s response);
    }

    private final a_2 accessToken;
    private final String graphPath;
    private final b callback;

    public p(a_2 accessToken, String graphPath, Bundle parameters, t httpMethod, b callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.callback = callback;
    }

    /** The request for the signed-in user. */
    public static p a(a_2 accessToken, final d callback) {
        return new p(accessToken, "/me", null, t.GET, new b() {
            @Override
            public void a(s response) {
                callback.a(response.b(), response);
            }
        });
    }

    /** The request for the signed-in user's friends. */
    public static p a(a_2 accessToken, final c callback) {
        return new p(accessToken, "/me/friends", null, t.GET, new b() {
            @Override
            public void a(s response) {
                JSONObject jsonObject = response.b();
                callback.a(jsonObject == null ? null : jsonObject.optJSONArray("data"), response);
            }
        });
    }

    /** The fields asked for: the answer holds only the id, the one field kept here. */
    public void a(Bundle parameters) {
    }

    public void j() {
        JSONObject answer = null;
        if (accessToken != null) {
            try {
                if (graphPath.contains("friends")) {
                    answer = new JSONObject().put("data", new JSONArray());
                } else {
                    answer = new JSONObject().put("id", accessToken.m());
                }
            } catch (JSONException e) {
                answer = null;
            }
        }
        callback.a(new s(answer));
    }
}
