/*
 * Adapts the host framework's Channel contract to the BstSDKManager singleton. init registers one
 * GCallback whose SDK events are posted to the UI thread and passed to the listener given to init.
 * login, logout, pay and role reporting are forwarded as SDK calls. init must run before any other
 * call, because it is the only place the listener field is set and the listener arguments of later
 * calls are not used. Role data from reportRoleInfo is kept in a field that pay requires and that
 * the logout callback clears.
 */
package com.torsatro.gamesdk.channel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.google.gson.Gson;
import com.tornemex.usrcck.BstSDKManager;
import com.tornemex.usrcck.model.GameRoleData;
import com.tornemex.usrcck.model.OrderInfo;
import com.tornemex.usrcck.units.GCallback;
import com.torsatro.qcfx.common.channel.Channel;
import com.torsatro.qcfx.common.channel.ChannelCallBackListener;
import com.torsatro.qcfx.common.result.LoginResult;
import com.torsatro.qcfx.common.result.PayResult;
import com.torsatro.qcfx.common.utils.GsonUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class ChannelImpl extends Channel {
    /**
     * Set only in init, and every result callback and every pay or report failure goes through it,
     * so it is null until init has run.
     */
    private ChannelCallBackListener mChannelCallBackListener;
    /**
     * Holds the last reported role. pay refuses to start while it is null, and the logout callback
     * resets it, so a payment needs a fresh role report after each logout.
     */
    private GameRoleData roleData;
    private String TAG = "号外";

    @Override
    public void initChannel(String data) {
    }

    @Override
    public String getSdkPlatform(Activity context) {
        return "haowaiwangluodefault";
    }

    @Override
    public boolean isNeedUploadRealNameInfo() {
        return false;
    }

    @Override
    public void init(final Activity context, HashMap<String, Object> productParams, ChannelCallBackListener listener) {
        this.mChannelCallBackListener = listener;
        // This callback object is the only path by which init, login, logout and payment outcomes
        // reach the game. The empty methods are SDK events that have no counterpart in the
        // listener.
        BstSDKManager.getInstance().init(context, new GCallback() {
            @Override
            public void show_sdk_webview_width(int width) {

            }

            @Override
            public void show_sdk_webview() {

            }

            @Override
            public void close_sdk_rechargewindow() {

            }

            @Override
            public void exit_app() {
                Log.d(TAG, "exit");
                // Posting means listener calls run on the Activity's UI thread whatever thread the
                // SDK calls back on. Every forwarding callback below does the same.
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mChannelCallBackListener.onExit();
                    }
                });
            }

            @Override
            public void hide_sdk_loginwindow() {

            }

            @Override
            public void js_create_order_success_callback(String status) {

            }

            @Override
            public void relogin() {
                // When the SDK asks for a new login, the SDK is told to switch accounts and the
                // game is not notified directly.
                BstSDKManager.getInstance().SdkChangeAccount();
            }

            @Override
            public void sdk_init_fail() {
                Log.d(TAG, "initFailed");
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mChannelCallBackListener.onInitResult(false);
                    }
                });
            }

            @Override
            public void sdk_init_success() {
                Log.d(TAG, "initSuccess");
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mChannelCallBackListener.onInitResult(true);
                    }
                });
            }

            @Override
            public void sdk_login_fail(int code, String msg) {
                Log.d(TAG, "loginFailed code====>" + code + "msg:" + msg);
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The failure code and message only go to the log, and the game receives a
                        // bare FAILED result.
                        mChannelCallBackListener.onLoginResult(new LoginResult(LoginResult.Type.FAILED));
                    }
                });
            }

            @Override
            public void sdk_login_success(String uid) throws JSONException {
                Log.d(TAG, "loginSuccess");
                // On success, the last LoginResult argument is a JSON object built with GsonUtils
                // from three string entries. For uid "u1" it carries uid "u1", type "1" and value
                // "18".
                Map<String, String> loginMap = new HashMap<>();
                loginMap.put("uid", uid);
                loginMap.put("type", "1");
                loginMap.put("value", "18");
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mChannelCallBackListener.onLoginResult(new LoginResult(LoginResult.Type.SUCCESS, "", "", GsonUtils.toJson(loginMap)));
                    }
                });
            }

            @Override
            public void sdk_logout() {
                Log.d(TAG, "logoutSuccess");
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Cleared on the UI thread before onLogout, so any pay call handled after
                        // this fails until a new role is reported.
                        roleData = null;
                        mChannelCallBackListener.onLogout();
                    }
                });
            }

            @Override
            public void sdk_recharge_fail(int code, String msg) {
                Log.d(TAG, "payFailed:code===>" + code + "msg=" + msg);
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // As with login, code and message are logged only, and the game sees just
                        // FAILED.
                        mChannelCallBackListener.onPayResult(new PayResult(PayResult.Type.FAILED));
                    }
                });
            }

            @Override
            public void sdk_recharge_success(String data) {
                Log.d(TAG, "paySuccess");
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mChannelCallBackListener.onPayResult(new PayResult(PayResult.Type.SUCCESS));
                    }
                });
            }

            @Override
            public void show_float_view(String show) {

            }
        });
    }

    @Override
    public void login(Activity context, HashMap<String, Object> loginParams, ChannelCallBackListener listener) {
        Log.d(TAG, "loginStart:");
        // The listener argument is unused, and the outcome returns through sdk_login_success or
        // sdk_login_fail to the listener from init.
        BstSDKManager.getInstance().SdkShowLogin();
    }

    @Override
    public void pay(Activity context, String orderInfo, ChannelCallBackListener listener) {
        Log.d(TAG, "payStart:" + orderInfo);
        // Without a reported role there is nothing to pass to the SDK, so the payment fails at
        // once.
        if (null != roleData) {
            try {
                // orderInfo is JSON whose amount and count arrive as strings. For example, amount
                // "6.00" and count "1" become 6.0 and 1, while a missing or non-numeric value
                // throws and lands in the catch below.
                OrderJsonBean orderJsonBean = new Gson().fromJson(orderInfo, OrderJsonBean.class);
                OrderInfo info = new OrderInfo();
                info.setCpOrderID(orderJsonBean.getCpOrderID());
                info.setAmount(Double.parseDouble(orderJsonBean.getAmount()));
                info.setCount(Integer.parseInt(orderJsonBean.getCount()));
                info.setGoodsID(orderJsonBean.getGoodsID());
                info.setGoodsName(orderJsonBean.getGoodsName());
                info.setGoodsDesc(orderJsonBean.getGoodsDesc());
                info.setExtrasParams(orderJsonBean.getExtrasParams());
                // Timestamp and sign are passed through unchanged, and the outcome arrives later
                // through sdk_recharge_success or sdk_recharge_fail.
                BstSDKManager.getInstance().SdkShowRecharge(roleData, info, orderJsonBean.getTimestamp(), orderJsonBean.getSign());
            } catch (Exception e) {
                e.printStackTrace();
                // Unlike the SDK callbacks, this failure is reported synchronously on the calling
                // thread rather than posted to the UI thread.
                mChannelCallBackListener.onPayResult(new PayResult(PayResult.Type.FAILED));
            }
        } else {
            Log.d(TAG, "payFailed：用户信息为空！");
            mChannelCallBackListener.onPayResult(new PayResult(PayResult.Type.FAILED));
        }
    }

    @Override
    public void reportRoleInfo(Activity context, String roleInfo, ChannelCallBackListener listener) {
        Log.d(TAG, "reportRoleInfoStart:" + roleInfo);
        try {
            // Each parsed field is copied into the SDK's role object, and this local shadows the
            // field until it is stored below.
            RoleInfoJsonBean roleInfoJsonBean = new Gson().fromJson(roleInfo, RoleInfoJsonBean.class);
            GameRoleData roleData = new GameRoleData();
            roleData.setServerId(roleInfoJsonBean.getServerId());
            roleData.setServerName(roleInfoJsonBean.getServerName());
            roleData.setRoleId(roleInfoJsonBean.getRoleId());
            roleData.setRoleName(roleInfoJsonBean.getRoleName());
            roleData.setRoleLevel(roleInfoJsonBean.getRoleLevel());
            roleData.setRoleBalance(roleInfoJsonBean.getRoleBalance());
            roleData.setPartyRoleId(roleInfoJsonBean.getPartyRoleId());
            roleData.setRolePower(roleInfoJsonBean.getRolePower());
            roleData.setVipLevel(roleInfoJsonBean.getVipLevel());
            roleData.setRoleGender(roleInfoJsonBean.getRoleGender());
            roleData.setPartyName(roleInfoJsonBean.getPartyName());
            roleData.setProfessionId(roleInfoJsonBean.getProfessionId());
            roleData.setProfession(roleInfoJsonBean.getProfession());
            roleData.setFriendList(roleInfoJsonBean.getFriendList());
            roleData.setEventName(roleInfoJsonBean.getEventName());
            // The role is stored before the upload, so if SdkUploadGameRoleInfo throws, pay can
            // still use the role even though false is reported.
            this.roleData = roleData;
            BstSDKManager.getInstance().SdkUploadGameRoleInfo(roleData);
        } catch (Exception e) {
            e.printStackTrace();
            mChannelCallBackListener.onReportRoleResult(false);
        }
    }

    @Override
    public void logout(Activity context, ChannelCallBackListener listener) {
        Log.d(TAG, "logoutStart");
        // Logout completes through sdk_logout, which clears the stored role and notifies the
        // listener.
        BstSDKManager.getInstance().SdkLogout();
    }

    @Override
    public void exit(Activity context, int requestCode, KeyEvent keyEvent) {
        // Exit handling is left to the superclass, and the SDK's own exit request arrives through
        // exit_app instead.
        super.exit(context, requestCode, keyEvent);
    }

    @Override
    public void onNewIntent(Activity context, Intent intent) {
        // Each lifecycle hook calls the superclass first and then forwards to the SDK singleton.
        // onCreate forwards nothing to the SDK.
        super.onNewIntent(context, intent);
        BstSDKManager.getInstance().onNewIntent(intent);
    }

    @Override
    public void onCreate(Activity context, Bundle bundle) {
        super.onCreate(context, bundle);
    }

    @Override
    public void onPause(Activity context) {
        super.onPause(context);
        BstSDKManager.getInstance().onPause();
    }

    @Override
    public void onDestroy(Activity context) {
        super.onDestroy(context);
        BstSDKManager.getInstance().onDestroy();
    }

    @Override
    public void onStop(Activity context) {
        super.onStop(context);
        BstSDKManager.getInstance().onStop();
    }

    @Override
    public void onStart(Activity context) {
        super.onStart(context);
        BstSDKManager.getInstance().onStart();
    }

    @Override
    public void onRestart(Activity context) {
        super.onRestart(context);
        BstSDKManager.getInstance().onRestart();
    }

    @Override
    public void onResume(Activity context) {
        super.onResume(context);
        BstSDKManager.getInstance().onResume();
    }

    @Override
    public void onActivityResult(Activity context, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(context, requestCode, resultCode, data);
        // The SDK methods take only the request data, so the Activity is not passed on.
        BstSDKManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(Activity context, int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(context, requestCode, permissions, grantResults);
        BstSDKManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
