/*
 * Stand-in for the Facebook SDK's exception, handed to a callback's error method.
 */
package com.facebook;

public class i extends RuntimeException {

    public i(String message) {
        super(message);
    }
}
