/*
 * Forwards tagged messages to Android's Log at error, info or debug priority and adds nothing.
 */
package com.galtavel.yingshi.utils;

import android.util.Log;

public class Logger {

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }
}
