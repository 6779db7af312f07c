/*
 * Forwards info-level messages to Android's Log under the caller's tag.
 */
package com.jalsaza.odoq.middle.common;

import android.util.Log;

public class TLog {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
