/*
 * Forwards info and error messages, with an optional throwable, to android.util.Log under the
 * given tag.
 */
package com.qiyukf.module.log.base;

import android.util.Log;

public abstract class AbsUnicornLog {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void i(String tag, String msg, Throwable tr) {
        Log.i(tag, msg, tr);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
