package com.bytedance.applog.game;

import android.util.Log;

/**
 * Stand-in for the ad attribution SDK's game events: it accepts the call and logs it.
 */
public class GameReportHelper {

    public static void onEventRegister(String method, boolean success) {
        Log.i("GameReportHelper", "onEventRegister " + method + " " + success);
    }
}
