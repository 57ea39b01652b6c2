/*
 * Logging wrapper around android.util.Log under a single tag. Every method drops its message
 * unless enable() has switched on the static debug flag, and a non-empty filter is prefixed as
 * "filter -- message".
 */
package com.tornemex.usrcck.units;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

public class BstLog {

    static final String LOG_TAG = "[BstSdk]";
    /**
     * Process-wide and off by default; kwaiInit also reads it to set the kwai SDK's debug mode.
     */
    private static boolean isDebug = false;
    public static void enable() {
        isDebug = true;
    }
    public static void disable() {
        isDebug = false;
    }
    public static boolean getDebugMode(){
        return isDebug;
    }

    public static void e(String log) {
        e(null, log, null);
    }

    public static void e(String filter, String log) {
        e(filter, log,null);
    }

    public static void e(String filter, String log, Throwable e) {
        // Null or empty messages are dropped even in debug mode, and the throwable is attached
        // only when one is given.
        if (isDebug && log != null && !TextUtils.isEmpty(log)) {
            if (!TextUtils.isEmpty(filter)) {
                log = filter +" -- "+ log;
            }
            if (e != null) {
                Log.e(LOG_TAG, log, e);
            }else{
                Log.e(LOG_TAG, log);
            }

        }
    }

    public static void e(String log, Throwable e) {
        e(null,log,e);
    }

    public static void i(String log) {
        i(null, log);
    }

    public static void i(String filter, String log) {
        // Same gating and filter prefix as e(), at info level.
        if (isDebug && log != null && !TextUtils.isEmpty(log)) {
            if (!TextUtils.isEmpty(filter)) {
                log = filter + " -- " + log;
            }
            Log.i(LOG_TAG, log);
        }
    }

    public static void d(String log) {
        d(null, log);
    }

    public static void d(String filter, String log) {
        if (isDebug && log != null && !TextUtils.isEmpty(log)) {
            if (!TextUtils.isEmpty(filter)) {
                log = filter +" -- "+ log;
            }
            Log.d(LOG_TAG, log);
        }
    }

    public static void w(String log) {
        w(null, log);
    }

    public static void w(String filter, String log) {
        if (isDebug && log != null && !TextUtils.isEmpty(log)) {
            if (!TextUtils.isEmpty(filter)) {
                log = filter +" -- "+ log;
            }
            Log.w(LOG_TAG, log);
        }
    }

    /**
     * Toasts are also shown only in debug mode, and empty messages are skipped.
     */
    public static void Toast(Context context,String msg) {
        if (isDebug && !TextUtils.isEmpty(msg)) {
            Toast.makeText(context,msg, Toast.LENGTH_SHORT).show();
        }
    }
}
