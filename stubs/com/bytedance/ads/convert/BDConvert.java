package com.bytedance.ads.convert;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the ad attribution SDK's conversion client: it accepts the call and logs it.
 */
public class BDConvert {

    private static final BDConvert INSTANCE = new BDConvert();

    public static BDConvert getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        Log.i("BDConvert", "init " + context.getPackageName());
    }
}
