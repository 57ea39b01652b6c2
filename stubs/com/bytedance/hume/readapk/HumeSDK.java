package com.bytedance.hume.readapk;

import android.content.Context;

/**
 * Stand-in for the ad attribution SDK's packed-channel reader: no channel is packed here.
 */
public class HumeSDK {

    public static String getChannel(Context context) {
        return null;
    }
}
