/*
 * Puts the proxy server between the channel SDK and the game: channel login, account switch and
 * role updates are re-sent to the server through ProxyHttpHelp, and an order is created there
 * before pay is invoked. onAppCreate reads the game id, merchant id, pay callback URL and server
 * domain from an assets JSON named after the SDK. The Activity is copied into the helper on
 * activity create and init and cleared in clean. A login reply with status 1 stores fid and
 * userId, and fid is then sent with orders and role updates.
 */
package com.tornemex.proxy;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.widget.Toast;

import com.tornemex.usrcck.Contants;
import com.tornemex.usrcck.units.BstLog;
import com.tornemex.usrcck.util.AssetsUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ThirdProxyManager extends ProxyManager {

    /**
     * Start as "" so a missing config keeps them empty instead of null.
     */
    protected String gameId = "";
    protected String merchant = "";
    protected String payCallbackUrl = "";
    /**
     * Null until a login reply with status 1; set again by a successful account switch.
     */
    protected String fid;
    protected String userId;

    protected JSONObject bstConfig;
    /**
     * Last raw server replies, kept for subclasses to read.
     */
    protected JSONObject loginResult;
    protected JSONObject createOrderResult;

    /**
     * Created with the manager so its fields can be set during onAppCreate, before any Activity
     * exists.
     */
    protected ProxyHttpHelp mProxyHttpHelp = new ProxyHttpHelp();
    protected ProxyRole mProxyRole;


    @Override
    public void clean() {
        mProxyHttpHelp.mActivity = null;
    }

    @Override
    public void onActivityCreate(Activity activity) {
        super.onActivityCreate(activity);
        mProxyHttpHelp.mActivity = mActivity;
    }


    @Override
    public void onAppCreate(Application context) {
        super.onAppCreate(context);
        // Any read or parse error is swallowed: the ids keep their "" defaults and fx_domain stays
        // null.
        try {
            String configStr = AssetsUtils.readAssetsString(context, Contants.getSDKName() + ".json");
            bstConfig = new JSONObject(configStr);
            // optString gives "" for a missing key, so absent entries never throw.
            gameId = bstConfig.optString("fx_game_id");
            merchant = bstConfig.optString("fx_merchant_id");
            payCallbackUrl = bstConfig.optString("fx_merchant_url");
            mProxyHttpHelp.fx_domain = bstConfig.optString("fx_domain");
        } catch (Exception e) {
        }
    }

    @Override
    public void createOrder(ProxyPay p, ProxyRole role) {
        createOrder(p, role, null);
    }

    /**
     * The caller's kv map is changed in place: the three id keys are added, replacing any entries
     * with the same names. If fid is still null, the "fid" key ends up dropped from the JSON body.
     */
    protected void createOrder(ProxyPay proxyPay, ProxyRole proxyRole, Map<String, String> kv) {
        if(kv==null){
            kv= new  HashMap<>();
        }
        kv.put("fx_game_id", gameId);
        kv.put("fx_merchant_id", merchant);
        kv.put("fid", fid);
        // Captured so a retry from the tips dialog re-sends the same extra parameters.
        final Map<String, String> finalKv = kv;
        mProxyHttpHelp.postCreateOrder(proxyRole, proxyPay, kv, new ProxyHttpHelp.HttpCallback() {
            @Override
            public void onResult(String result) {
                // Created before parsing so the JSONException branch still has an error object to
                // report.
                ProxyError e = new ProxyError();
                try {
                    BstLog.i("bstsdk", "ProxyManager - onCreateOrder - onResult：" + result);
                    JSONObject o = new JSONObject(result);
                    e.code = o.optInt("status");
                    e.msg = o.optString("msg");
                    // On status 1, the signature, server order id and timestamp go into proxyPay
                    // before pay runs, and pay runs on the UI thread because this callback does.
                    if (e.code == 1) {
                        proxyPay.setSign(o.optString("sign"));
                        proxyPay.setFx_order_id(o.optString("fx_order_id"));
                        proxyPay.setTimestamp(o.optString("timestamp"));

                        createOrderResult = o;
                        pay(proxyRole, proxyPay);
                    } else {
                        // Any other status shows the retry dialog and also reports failure at
                        // once, so a retry that later succeeds follows an earlier failure report
                        // for the same cp order id.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showTipsDialog(proxyPay, proxyRole, finalKv);
                            }
                        });
                        if (mProxyCallback != null) {
                            mProxyCallback.onPay(false, proxyPay.getCp_order_id(), e);
                        }
                    }
                } catch (JSONException e1) {
                    // An unparsable reply is reported as a failure without showing the retry
                    // dialog.
                    e1.printStackTrace();
                    if (mProxyCallback != null) {
                        mProxyCallback.onPay(false, proxyPay.getCp_order_id(), e);
                    }
                }
            }
        });

    }

    @Override
    public void onLogin(boolean success, ProxyLoginInfo info, ProxyError e) {
        // A failed channel login is passed straight to the game with an empty uid and no server
        // call.
        if (!success) {
            if (mProxyCallback != null) {
                mProxyCallback.onLogin(false, "", e);
            }
            BstLog.i("bstsdk", "ProxyManager - onLogin - 登录失败：" + e.msg);
            return;
        }
        // The same ProxyError instance e is overwritten with the server's status and msg and
        // handed on to the game.
        mProxyHttpHelp.postLogin(gameId, merchant, info, new ProxyHttpHelp.HttpCallback() {
            @Override
            public void onResult(String result) {
                try {
                    loginResult = new JSONObject(result);
                    e.code = loginResult.optInt("status");
                    e.msg = loginResult.optString("msg");
                    BstLog.i("bstsdk", "ProxyManager - onLogin - loginResult：" + loginResult);
                    switch (e.code) {
                        // Status 0 only shows the server message as a toast; the game receives no
                        // login result.
                        case 0:
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(mActivity, e.msg, Toast.LENGTH_LONG).show();
                                }
                            });
                            return;
                        // The server fid, not the channel uid, is reported to the game as the
                        // account id.
                        case 1:
                            fid = loginResult.optString("fid");
                            userId = loginResult.optString("userId");
                            loginResult(true, fid, e);
                            break;
                        default:
                            // Any other status reports failure together with the current fid,
                            // which may still hold the value from an earlier login.
                            loginResult(false, fid, e);
                            break;
                    }
                } catch (Exception ex) {
                    // Covers bad JSON and other runtime errors; failure is reported with an empty
                    // uid.
                    ex.printStackTrace();
                    loginResult(false, "", e);
                }

            }
        });
    }

    /**
     * Relays a login result to the game; a no-op when no callback is set.
     */
    protected void loginResult(boolean success, String uid, ProxyError e) {
        if (mProxyCallback != null) {
            mProxyCallback.onLogin(success, uid, e);
        }
    }

    protected void changeAccountResult(boolean success, String uid, ProxyError e) {
        if (mProxyCallback != null) {
            mProxyCallback.onChangeAccount(success, uid, e);
        }
    }

    @Override
    public void updateRole(ProxyRole roleInfo) {
        mProxyRole = roleInfo;
    }

    @Override
    public void onInit(boolean success, ProxyError e) {
        // Copies the current Activity into the helper again so replies to requests made after init
        // are delivered on it.
        mProxyHttpHelp.mActivity = mActivity;
        if (mProxyCallback != null) {
            mProxyCallback.onInit(success, e);
        }
    }

    @Override
    public void onChangeAccount(boolean success, ProxyLoginInfo info, ProxyError e) {
        // Unlike onLogin, every status other than 1, including 0, is reported as a failure and no
        // toast is shown; fid stays unchanged on failure and userId is not updated.
        if (!success) {
            if (mProxyCallback != null) {
                mProxyCallback.onChangeAccount(false, "", e);
            }
            BstLog.i("bstsdk", "ProxyManager - onChangeAccount - 切换账号失败：" + e.msg);
            return;
        }
        mProxyHttpHelp.postLogin(gameId, merchant, info, new ProxyHttpHelp.HttpCallback() {
            @Override
            public void onResult(String result) {
                try {
                    BstLog.i("bstsdk", "ProxyManager - onChangeAccount - onResult：" + result);
                    JSONObject o = new JSONObject(result);
                    e.code = o.optInt("status");
                    e.msg = o.optString("msg");
                    boolean r = e.code == 1;
                    if (r) {
                        fid = o.optString("fid");
                    }
                    changeAccountResult(r, fid, e);
                } catch (JSONException ex) {
                    ex.printStackTrace();
                    changeAccountResult(false, "", e);
                }
            }
        });
    }

    @Override
    public void onUpdateRole(boolean success, ProxyRole roleInfo, ProxyError e) {
        if (!success) {
            if (mProxyCallback != null) {
                mProxyCallback.onUpdateRole(false, roleInfo, e);
            }
            BstLog.i("bstsdk", "ProxyManager - onUpdateRole - 上报角色失败：" + e.msg);
            return;
        }

        // Uploads the role with the current fid; the game is told success only when the server
        // answers status 1.
        mProxyHttpHelp.postRole(gameId, merchant, fid, roleInfo, new ProxyHttpHelp.HttpCallback() {
            @Override
            public void onResult(String result) {
                try {
                    BstLog.i("bstsdk", "ProxyManager - onUpdateRole - onResult：" + result);
                    JSONObject o = new JSONObject(result);
                    e.code = o.optInt("status");
                    e.msg = o.optString("msg");
                    if (mProxyCallback != null) {
                        mProxyCallback.onUpdateRole(e.code == 1, roleInfo, e);
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                    if (mProxyCallback != null) {
                        mProxyCallback.onUpdateRole(false, roleInfo, e);
                    }
                }
            }
        });
    }


    /**
     * Must run on the UI thread, since it builds a dialog on mActivity; createOrder calls it
     * through runOnUiThread.
     */
    protected void showTipsDialog(ProxyPay proxyPay, ProxyRole proxyRole, Map<String, String> finalKv) {
        AlertDialog tipsDialog = new AlertDialog.Builder(mActivity)
                .setTitle("充值失败")
                .setMessage("渠道商维护中，暂时不能充值，请联系客服！")
                .setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Cancel only closes the dialog; the failure was already reported
                                // before the dialog appeared.
                                dialog.dismiss();
                            }
                        })
                .setPositiveButton("重试",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                                // Retries with the same pay, role and kv; createOrder writes the
                                // current ids over those already in kv.
                                createOrder(proxyPay, proxyRole, finalKv);
                            }
                        }).create();
        tipsDialog.show();
    }
}
