/*
 * Bridge object exposed to WebView JavaScript. Each @JavascriptInterface method receives a page
 * event (login, payment, role upload, window or notice control) and forwards it to
 * BstProxyManager. WebView calls these methods on a background thread, so every forwarding call is
 * posted through runOnUiThread. Until setBstProxyManager supplies a manager, events are dropped,
 * apart from the log lines some methods write first.
 */
package com.tornemex.usrcck.units;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.tornemex.proxy.ProxyError;
import com.tornemex.proxy.ProxyLoginInfo;
import com.tornemex.proxy.ProxyPay;
import com.tornemex.proxy.ProxyRole;
import com.tornemex.usrcck.BstProxyManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * webview桥接交互类
 */
public class WebObject {
    /**
     * Null until setBstProxyManager is called; every bridge method checks it before posting work.
     */
    private BstProxyManager bstProxyManager;
    private BstConfig bstConfig;
    private Context context;
    private WebParam webParam;

    /**
     * Context is kept for the object's lifetime and used to build the BstConfig.
     */
    public WebObject(Context context) {
        this.context = context;
        bstConfig = new BstConfig(context);
        webParam = new WebParam();
    }

    /**
     * 回调接口 关闭
     */
    @JavascriptInterface
    public void close_sdk_rechargewindow(){
        if (bstProxyManager != null){
            bstProxyManager.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    bstProxyManager.close_sdk_rechargewindow();
                }
            });
        }
    }
    /**
     * 回调接口 截屏
     */
    @JavascriptInterface
    public void cutScreen(){
        if (bstProxyManager != null){
            bstProxyManager.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    bstProxyManager.screenshot();
                }
            });
        }
    }


    /**
     * 回调接口 关闭
     */
    @JavascriptInterface
    public void hide_sdk_loginwindow(){
        if (bstProxyManager!=null){
            bstProxyManager.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    bstProxyManager.hide_sdk_loginwindow();
                }
            });
        }
    }
    /**
     * 回调接口 加载状态
     */
    @JavascriptInterface
    public void loading(final int status,final  String description){
        if (bstProxyManager!=null){
            bstProxyManager.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The status code and description from the page are forwarded unchanged.
                    bstProxyManager.loading(status,description);
                }
            });
        }
    }
    /**
     * 回调接口 显示浮点
     */
    @JavascriptInterface
    public void show_float_view(final String isShow){
        if (bstProxyManager != null){
            bstProxyManager.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Boolean.parseBoolean returns true only for "true" in any letter case; any
                    // other string, or null, passes false.
                    bstProxyManager.showFloat(Boolean.parseBoolean(isShow));
                }
            });
        }

    }


    /**
     * 回调接口 显示公告
     */
    @JavascriptInterface
    public void notice(final String url){
        if (bstProxyManager != null){
            bstProxyManager.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    bstProxyManager.notice(url);
                }
            });

        }
    }
    @JavascriptInterface
    public void removeNotice(){
        if (bstProxyManager != null){
            bstProxyManager.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    bstProxyManager.removeNotice();
                }
            });

        }
    }

    @JavascriptInterface
    public void js_create_order_success_callback(final String json){
        if (bstProxyManager != null){
            bstProxyManager.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The page's JSON is passed untouched as the pay extras, with no parsing here.
                    // The first pay argument is always null.
                    ProxyPay pay = new ProxyPay();
                    pay.setExtrasParams(json);
                    bstProxyManager.pay(null, pay);
                }
            });

        }
    }

    @JavascriptInterface
    public void recharge_cancel (){
        // Logs even when no manager is set, so the event shows up in logs even if it is dropped.
        BstLog.i("WebObject","recharge_cancel");
        if (bstProxyManager != null){
            bstProxyManager.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // A user cancel is reported as a failed payment with code 2 and an empty
                    // result string.
                    ProxyError proxyError = new ProxyError();
                    proxyError.code = 2;
                    proxyError.msg = "pay cancel";
                    bstProxyManager.onPay(false,"", proxyError);
                }
            });
        }
    }
    @JavascriptInterface
    public void sdk_recharge_fail(final String json){
        BstLog.i("WebObject","sdk_recharge_fail: "+json);
        if (bstProxyManager != null){
            bstProxyManager.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Expects an object with an integer "status" and a string "msg". For example,
                    // {"status":3,"msg":"no funds"} yields code 3. Malformed JSON or a missing key
                    // throws JSONException, in which case the raw string becomes the message with
                    // code -1.
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        ProxyError proxyError = new ProxyError();
                        proxyError.code = jsonObject.getInt("status");
                        proxyError.msg = jsonObject.getString("msg");

                        bstProxyManager.onPay(false,"",proxyError);
                    } catch (JSONException e) {
                        ProxyError proxyError = new ProxyError();
                        proxyError.code = -1;
                        proxyError.msg = json;
                        bstProxyManager.onPay(false,"",proxyError);
                    }

                }
            });
        }

    }
    @JavascriptInterface
    public void sdk_recharge_success(final String json){
        BstLog.i("WebObject","sdk_recharge_success: "+json);
        if (bstProxyManager != null){
            bstProxyManager.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The raw JSON is forwarded as the success result along with a freshly
                    // constructed ProxyError.
                    bstProxyManager.onPay(true,json, new ProxyError());
                }
            });
        }
    }
    @JavascriptInterface
    public void sdk_login_success(final String user_id) throws JSONException {

        BstLog.i("WebObject","sdk_login_success: "+user_id);
        if (bstProxyManager!=null){
            bstProxyManager.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only the user id string is stored, as the login info's ext. Exceptions from
                    // onLogin are printed and never reach the page.
                    try {
                        ProxyLoginInfo proxyLoginInfo = new ProxyLoginInfo();
                        proxyLoginInfo.setExt(user_id);
                        bstProxyManager.onLogin(true, proxyLoginInfo, new ProxyError());
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }


    }
    /**
     * Only logs; no state or window changes.
     */
    @JavascriptInterface
    public void show_sdk_webview(){
        BstLog.d("WebObject","show_sdk_webview");
    }
    @JavascriptInterface
    public void show_sdk_webview_width(final int width){
        BstLog.d("WebObject","show_sdk_webview_width width:"+width);
    }

    /**
     * 上报接口 修改角色
     * @param gameRoleInfo
     */
    @JavascriptInterface
    public void upload_gameroleinfo(final String gameRoleInfo){
        BstLog.i("upload_gameroleinfo",gameRoleInfo);
        if (bstProxyManager!=null){
            bstProxyManager.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ProxyError proxyError = new ProxyError();
                    boolean ret=false;
                    // Success requires a status of exactly 1: {"status":1,"message":"ok"} gives
                    // true, while a missing status defaults to 0 through optInt and gives false.
                    // On a parse failure the error keeps its constructed values and ret stays
                    // false. An empty ProxyRole is always passed.
                    try {
                        JSONObject jsonObject = new JSONObject(gameRoleInfo);
                        proxyError.code=jsonObject.optInt("status");
                        proxyError.msg=jsonObject.optString("message");
                        ret=proxyError.code==1;
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    bstProxyManager.onUpdateRole(ret,new ProxyRole(), proxyError);
                }
            });

        }
    }

    @JavascriptInterface
    public void exit_app (){
        if (bstProxyManager != null){
            bstProxyManager.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // Always reports a successful exit.
                    bstProxyManager.onExit(true);
                }
            });
        }
    }
    @JavascriptInterface
    public void relogin (){
        if (bstProxyManager != null){
            bstProxyManager.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // A re-login request from the page is routed to the manager's account switch.
                    bstProxyManager.switchAccount();
                }
            });
        }
    }

    public void setBstProxyManager(BstProxyManager bstProxyManager){
        this.bstProxyManager = bstProxyManager;
    }

    public BstConfig getBstConfig(){
        return bstConfig;
    }

    /**
     * Returns the same WebParam instance on every call, so changes made through it are seen by
     * every holder.
     */
    public WebParam getWebJavaParam(){
        return webParam;
    }
    @JavascriptInterface
    public void sdk_login_fail(final int code,final String reason){
        BstLog.i("WebObject","sdk_login_fail: "+reason);
        if (bstProxyManager != null){
            bstProxyManager.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The code and reason supplied by the page are passed as-is, with an empty
                    // ProxyLoginInfo.
                    ProxyError proxyError = new ProxyError();
                    proxyError.code = code;
                    proxyError.msg = reason;
                    bstProxyManager.onLogin(false,new ProxyLoginInfo(), proxyError);
                }
            });
        }
    }

    @JavascriptInterface
    public void reg_success(){
        if (bstProxyManager != null){
            bstProxyManager.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Calls the static registration report on BstConfig with the fixed "wechat"
                    // string. The manager is used only for the hop to the UI thread.
                    BstConfig.douyin_reg("wechat");
                }
            });
        }
    }
}
