/*
 * Lists the calls a manager must answer. Application-level lifecycle calls pass the Application,
 * while activity-level calls after onActivityCreate pass nothing, so the manager keeps the
 * activity it was given. Results of the actions come back through the ProxyCallback given to
 * setCallback; BstProxyManager drops them when no callback is set.
 */
package com.tornemex.proxy;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

/**
 * What BstSDKManager asks of a manager: the application and activity lifecycle, and the SDK's
 * actions.
 */
public interface ProxyInterface {

    void attachBaseContext(Application context, Context base);

    void onAppCreate(Application context);

    void onConfigurationChanged(Application context, Configuration newConfig);

    void onLowMemory(Application context);

    void onTrimMemory(Application context, int level);

    void onTerminate(Application context);

    void onActivityCreate(Activity activity);

    void onActivityConfigurationChanged(Configuration newConfig);

    void onActivityStart();

    void onActivityRestart();

    void onActivityResume();

    void onActivityPause();

    void onActivityStop();

    void onActivityDestroy();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onNewIntent(Intent intent);

    void onWindowFocusChanged(boolean hasFocus);

    void setCallback(ProxyCallback callback);

    /**
     * Asks the user to accept the agreement; the answer comes back through onProtocol.
     */
    void protocol();

    /**
     * Completion is reported through onInit on the callback.
     */
    void initSDK(Context context);

    void login();

    void logout();

    void switchAccount();

    void doChangeAccount();

    /**
     * In BstProxyManager, createOrder opens the recharge page with the order in its query, while
     * pay opens the page named by the order's extras JSON.
     */
    void createOrder(ProxyPay proxyPay, ProxyRole proxyRole);

    void pay(ProxyRole proxyRole, ProxyPay proxyPay);

    void updateRole(ProxyRole proxyRole);

    void showFloat(boolean show);

    /**
     * True when the manager shows its own exit dialog; false leaves it to BstSDKManager.
     */
    boolean exit();
}
