/*
 * Stand-in for the Facebook SDK's graph request. There is no network here: a request answers
 * from what the stand-in holds. With no token the answer is a null object; a path that names
 * friends answers {"data": []}, as there are no friends here; any other path answers the signed-in
 * user, {"id": <the token's user id>}. executeAsync() runs the request and calls its callback at once.
 */
package com.facebook;

import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public interface GraphJSONArrayCallback {
        void onCompleted(JSONArray users, GraphResponse response);
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject user, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final String graphPath;
    private final Callback callback;

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod,
            Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, final GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, "/me", null, HttpMethod.GET, new Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                callback.onCompleted(response.getJSONObject(), response);
            }
        });
    }

    public static GraphRequest newMyFriendsRequest(AccessToken accessToken, final GraphJSONArrayCallback callback) {
        return new GraphRequest(accessToken, "/me/friends", null, HttpMethod.GET, new Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                JSONObject jsonObject = response.getJSONObject();
                callback.onCompleted(jsonObject == null ? null : jsonObject.optJSONArray("data"), response);
            }
        });
    }

    /** The fields asked for: the answer holds only the id, the one field kept here. */
    public void setParameters(Bundle parameters) {
    }

    public void executeAsync() {
        JSONObject answer = null;
        if (accessToken != null) {
            try {
                if (graphPath.contains("friends")) {
                    answer = new JSONObject().put("data", new JSONArray());
                } else {
                    answer = new JSONObject().put("id", accessToken.getUserId());
                }
            } catch (JSONException e) {
                answer = null;
            }
        }
        callback.onCompleted(new GraphResponse(answer));
    }
}
