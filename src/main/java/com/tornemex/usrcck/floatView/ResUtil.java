/*
 * Looks the drawable up by name at run time in the app's package, so it need not exist at build
 * time.
 */
package com.tornemex.usrcck.floatView;

import android.content.Context;

public class ResUtil {

    /**
     * The drawable "bst_splash", looked up by name. 0 when the app has none.
     */
    public static int getSplashDrawId(Context context) {
        return context.getResources().getIdentifier("bst_splash", "drawable", context.getPackageName());
    }
}
