/*
 * Stand-in for the Facebook SDK's graph response: b() is its JSON object, null when the request
 * had no answer.
 */
package com.facebook;

import org.json.JSONObject;

public class s {

    private final JSONObject jsonObject;

    public s(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    public JSONObject b() {
        return jsonObject;
    }
}
