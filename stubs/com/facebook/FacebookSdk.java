/*
 * Stand-in for the Facebook SDK's start. Sign-in is a service that is not rebuilt here: nothing
 * needs setting up, as nothing goes over the network.
 */
package com.facebook;

import android.content.Context;

public class FacebookSdk {

    public static void sdkInitialize(Context applicationContext) {
    }
}
