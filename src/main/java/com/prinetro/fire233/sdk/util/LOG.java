/*
 * Forwards info-level messages to Android's Log under the given tag.
 */
package com.prinetro.fire233.sdk.util;

import android.util.Log;

public class LOG {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
