/*
 * Base for channel adapters: receives Application and Activity lifecycle hooks, most as empty
 * defaults, and relays SDK results to the game's ProxyCallback. onAppCreate stores the Application
 * and builds a BstConfig, and onActivityCreate stores the Activity; onProtocol and runOnUiThread
 * rely on these fields. onActivityDestroy calls the subclass's clean, and doChangeAccount calls
 * switchAccount. Results are dropped while no ProxyCallback is set, except a refused protocol,
 * which closes the app.
 */
package com.tornemex.proxy;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import com.tornemex.usrcck.units.BstConfig;

public abstract class ProxyManager implements ProxyInterface, SDKCallback {

    protected Application mApplication;
    protected Activity mActivity;
    protected BstConfig mBstConfig;
    protected ProxyCallback mProxyCallback;

    /**
     * Application hooks are empty defaults; subclasses override only the ones their channel needs.
     */
    @Override
    public void attachBaseContext(Application context, Context base) {
    }

    @Override
    public void onConfigurationChanged(Application context, Configuration newConfig) {
    }

    @Override
    public void onLowMemory(Application context) {
    }

    @Override
    public void onTrimMemory(Application context, int level) {
    }

    @Override
    public void onTerminate(Application context) {
    }

    @Override
    public void onAppCreate(Application context) {
        mApplication = context;
        mBstConfig = new BstConfig(mApplication);
    }

    @Override
    public void onActivityCreate(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void onActivityStart() {
    }

    @Override
    public void onActivityRestart() {
    }

    @Override
    public void onActivityResume() {
    }

    @Override
    public void onActivityPause() {
    }

    @Override
    public void onActivityStop() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onActivityConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    }

    @Override
    public void onActivityDestroy() {
        // Gives the subclass the chance to drop references that point at the destroyed Activity.
        clean();
    }


    public abstract void clean();

    /**
     * Acceptance is saved under "isProtocol" in the private "bstsdk" preferences before the game
     * is told; commit writes synchronously. A refusal never clears a flag saved earlier.
     */
    @Override
    public void onProtocol(boolean success) {
        if (success) {
            if (mApplication != null) {
                SharedPreferences sp = mApplication.getSharedPreferences("bstsdk", Context.MODE_PRIVATE);
                sp.edit().putBoolean("isProtocol", true).commit();
            }
        }
        if (mProxyCallback != null) {
            mProxyCallback.onProtocol(success);
        } else {
            // With no game callback registered, a refusal finishes the Activity and ends the
            // process with status 0.
            if (!success) {
                if (mActivity != null) {
                    mActivity.finish();
                }
                System.exit(0);
            }
        }
    }

    @Override
    public void onPay(boolean success, String cpOrderId, ProxyError e) {
        if (mProxyCallback != null) {
            mProxyCallback.onPay(success, cpOrderId, e);
        }
    }

    @Override
    public void onLogout(boolean success, ProxyError e) {
        if (mProxyCallback != null) {
            mProxyCallback.onLogout(success, e);
        }
    }

    @Override
    public void onExit(boolean hasExitDialog) {
        if (mProxyCallback != null) {
            mProxyCallback.onExit(hasExitDialog);
        }
    }

    @Override
    public void doChangeAccount() {
        switchAccount();
    }

    @Override
    public void setCallback(ProxyCallback callback) {
        mProxyCallback = callback;
    }

    /**
     * Builds a ProxyError from a code and message for subclasses to pass into the result
     * callbacks.
     */
    protected ProxyError newError(int code, String msg) {
        ProxyError e = new ProxyError();
        e.code = code;
        e.msg = msg;
        return e;
    }

    /**
     * Silently drops the Runnable when there is no Activity or it is finishing or destroyed; a
     * null Runnable is ignored.
     */
    public void runOnUiThread(Runnable run) {
        if (mActivity != null && !mActivity.isFinishing() && !mActivity.isDestroyed()) {
            if (run != null) {
                mActivity.runOnUiThread(run);
            }
        }
    }

    public Activity getActivity() {
        return mActivity;
    }
}
