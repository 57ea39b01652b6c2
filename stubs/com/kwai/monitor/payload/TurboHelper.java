package com.kwai.monitor.payload;

import android.content.Context;

/**
 * Stand-in for the ad attribution SDK's packed-channel reader: no channel is packed here.
 */
public class TurboHelper {

    public static String getChannel(Context context) {
        return null;
    }
}
