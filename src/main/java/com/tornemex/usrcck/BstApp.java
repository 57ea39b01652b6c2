/*
 * Application subclass that forwards each process-level lifecycle callback to the BstSDKManager
 * singleton, always after the framework's own handling. This lets the manager record a context and
 * set up its proxy manager before any activity calls init.
 */
package com.tornemex.usrcck;

import android.content.Context;
import android.content.res.Configuration;

import com.tornemex.usrcck.base.TempApplication;

public class BstApp extends TempApplication {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate, so the manager gets a context here first; it needs one to read the
        // channel asset that picks the proxy manager.
        BstSDKManager.getInstance().attachBaseContext(this, base);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        BstSDKManager.getInstance().onConfigurationChanged(this, newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Without this call the manager never marks application setup as done, and its init later
        // reports failure.
        BstSDKManager.getInstance().onAppCreate(this);
    }


    @Override
    public void onLowMemory() {
        super.onLowMemory();
        BstSDKManager.getInstance().onLowMemory(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        BstSDKManager.getInstance().onTerminate(this);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        BstSDKManager.getInstance().onTrimMemory(this, level);
    }


}
