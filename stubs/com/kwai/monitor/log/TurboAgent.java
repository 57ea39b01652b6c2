package com.kwai.monitor.log;

import android.util.Log;

/**
 * Stand-in for the ad attribution SDK's reporting agent: it accepts the calls and logs them under
 * the tag "TurboAgent".
 */
public class TurboAgent {

    public static void init(TurboConfig config) {
        Log.i("TurboAgent", "init appId=" + config.appId + " appName=" + config.appName
                + " channel=" + config.appChannel + " debug=" + config.enableDebug);
    }

    public static void onRegister() {
        Log.i("TurboAgent", "onRegister");
    }

    public static void onPay(double price) {
        Log.i("TurboAgent", "onPay " + price);
    }

    public static void onGameCreateRole(String name) {
        Log.i("TurboAgent", "onGameCreateRole " + name);
    }

    public static void onGameUpgradeRole(int level) {
        Log.i("TurboAgent", "onGameUpgradeRole " + level);
    }
}
