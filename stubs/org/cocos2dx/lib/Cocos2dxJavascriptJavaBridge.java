/*
 * Stand-in for the Cocos2d-x engine's script bridge. No JS engine runs here, so each script
 * expression is logged under the tag "Cocos2dxJavascriptJavaBridge" instead of evaluated.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {

    public static final String TAG = "Cocos2dxJavascriptJavaBridge";

    public static void evalString(String value) {
        Log.d(TAG, value);
    }
}
