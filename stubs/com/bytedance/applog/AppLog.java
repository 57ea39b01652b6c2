package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the ad attribution SDK: it accepts the calls and logs them, to the config's logger
 * too.
 */
public class AppLog {

    public static void setEncryptAndCompress(boolean enable) {
        Log.i("AppLog", "setEncryptAndCompress " + enable);
    }

    public static void init(Context context, InitConfig config) {
        String line = "init appId=" + config.appId + " channel=" + config.channel;
        Log.i("AppLog", line);
        if (config.logEnable && config.logger != null) {
            config.logger.log(line, null);
        }
    }
}
