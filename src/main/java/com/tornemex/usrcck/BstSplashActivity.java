/*
 * Full-screen splash that shows the splash drawable stretched to the screen, in the orientation
 * BstConfig reports. It finishes itself after three seconds, or at once if building the image
 * throws.
 */
package com.tornemex.usrcck;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.tornemex.usrcck.floatView.ResUtil;
import com.tornemex.usrcck.type.Orientation;
import com.tornemex.usrcck.units.BstConfig;

public class BstSplashActivity extends Activity {

    private void close(){
        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The orientation and window flags are set before super.onCreate, because
        // requestWindowFeature must come before any content is set.
        if (BstConfig.getIsLandscape(this).equals(Orientation.Landscape)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去除标题
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        try {
            ImageView imageView = new ImageView(this);
            imageView.setImageResource(ResUtil.getSplashDrawId(this));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            setContentView(imageView);
            // The Handler is bound to the main looper that runs onCreate, so close runs on the UI
            // thread 3000 ms later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    close();
                }
            }, 3000);
        } catch (Exception e) {
            close();
        }
    }
}
