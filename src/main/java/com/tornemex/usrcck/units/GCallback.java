/*
 * Method names match the calls the SDK's pages make. sdk_login_success alone declares
 * JSONException, so whoever calls it must handle a failed JSON step, and show_float_view takes its
 * flag as text.
 */
package com.tornemex.usrcck.units;

import org.json.JSONException;

/**
 * The game's side of the SDK: BstSDKManager reports every result here.
 */
public interface GCallback {

    void show_sdk_webview_width(int width);

    void show_sdk_webview();

    void close_sdk_rechargewindow();

    void exit_app();

    void hide_sdk_loginwindow();

    void js_create_order_success_callback(String status);

    void relogin();

    void sdk_init_fail();

    void sdk_init_success();

    void sdk_login_fail(int code, String msg);

    void sdk_login_success(String uid) throws JSONException;

    void sdk_logout();

    void sdk_recharge_fail(int code, String msg);

    void sdk_recharge_success(String data);

    void show_float_view(String show);
}
