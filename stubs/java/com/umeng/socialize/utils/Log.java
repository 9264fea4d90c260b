/*
 * Replacement for the Umeng share SDK's log helper, an SDK that needs its vendor's service:
 * writes to android.util.Log.
 */
package com.umeng.socialize.utils;

public class Log {

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
