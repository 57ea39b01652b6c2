/*
 * Runs the SDK's account and payment flow as web pages in one overlay window, plus a float button,
 * a notice page and a loading dialog on the activity's window manager. Game actions arrive through
 * the ProxyInterface overrides. Page answers arrive through WebObject at the public snake_case
 * methods and the SDKCallback overrides, which forward to mProxyCallback when one is set.
 * loginView is built lazily by windowModel and reused; rechargeView exists only while a pay page
 * is open inside it; isLogin and the last role and order are kept between calls. clean() removes
 * every view, after which the next window use builds new ones.
 */
package com.tornemex.usrcck;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Toast;

import com.tornemex.proxy.ProxyError;
import com.tornemex.proxy.ProxyLoginInfo;
import com.tornemex.proxy.ProxyManager;
import com.tornemex.proxy.ProxyPay;
import com.tornemex.proxy.ProxyRole;
import com.tornemex.usrcck.login.LoginView;
import com.tornemex.usrcck.units.BstConfig;
import com.tornemex.usrcck.units.BstLog;
import com.tornemex.usrcck.units.ThemeUtils;
import com.tornemex.usrcck.units.ThemeUtilsModel;
import com.tornemex.usrcck.units.WebObject;
import com.tornemex.usrcck.units.WebParam;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's own manager, used when no third-party channel plug-in is named. Login, user centre and
 * recharge are web pages under the domain, shown in the SDK window (LoginView); the pages answer
 * through WebObject, registered on each WebView as "android".
 */
public class BstProxyManager extends ProxyManager {

    private static final String TAG = "BstProxyManager";
    private static final String LOGIN_PAGE = "/sdk/login";
    private static final String USER_CENTER_PAGE = "/sdk/user";
    private static final String PAY_PAGE = "/sdk/pay";

    /**
     * Null until windowModel first builds it and again after clean; rechargeView is only ever
     * non-null while this is, since showRecharge calls windowModel first.
     */
    private LoginView loginView;
    private RechargeView rechargeView;
    private WebView noticeView;
    private Button floatView;
    private ProgressDialog loadingDialog;
    /**
     * True after a successful onLogin, false after logout; windowModel copies it into the model
     * and showUserCenter checks it.
     */
    private boolean isLogin;
    private ProxyRole mProxyRole;
    /**
     * The order from the last createOrder, whose amount onPay reports on success.
     */
    private ProxyPay mProxyPay;

    @Override
    public void protocol() {
        // Not cancelable, so the back key or an outside touch cannot close it without an answer;
        // each button reports its choice through onProtocol.
        new AlertDialog.Builder(mActivity).setTitle("用户协议")
                .setMessage("请阅读并同意用户协议和隐私政策后开始游戏")
                .setCancelable(false)
                .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onProtocol(true);
                    }
                }).setNegativeButton("不同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onProtocol(false);
                    }
                }).show();
    }

    @Override
    public void initSDK(Context context) {
        // The context argument is not used; everything runs against mActivity, and success is
        // reported at once with an empty ProxyError.
        BstConfig.kwaiInit(mActivity, BstConfig.kwai_appId, BstConfig.kwai_appName, BstConfig.BST_NAME);
        onInit(true, new ProxyError());
    }

    @Override
    public void login() {
        // windowModel comes first so loginView exists before it is used, and removeWindow comes
        // before addView because adding a root that is already in the window manager throws.
        ThemeUtilsModel model = windowModel();
        removeWindow();
        // The same WebView is reloaded each time, so a hidden login window comes back with a fresh
        // login page.
        loginView.getWebView().loadUrl(pageUrl(LOGIN_PAGE));
        ThemeUtils.setLoginViewTheme(model);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.format = PixelFormat.RGBA_8888;
        params.width = BstConfig.getLoginScreenWidth(mActivity);
        params.height = BstConfig.getLoginScreenHeight(mActivity);
        model.getwManager().addView(loginView.getRootLayout(), params);
    }

    /**
     * Logs out and shows the login window again.
     */
    @Override
    public void switchAccount() {
        // logout runs clean, so login builds a new window rather than reusing the old one; the
        // game hears onLogout before the window appears.
        logout();
        login();
    }

    @Override
    public void logout() {
        isLogin = false;
        mProxyRole = null;
        clean();
        onLogout(true, new ProxyError());
    }

    /**
     * Keeps the role, hands it to the page in the SDK window and to the attribution reports.
     */
    @Override
    public void updateRole(ProxyRole proxyRole) {
        mProxyRole = proxyRole;
        // The role reaches a page only when the window exists; it is put into the script text
        // through proxyRole's toString.
        if (loginView != null) {
            loginView.getWebView().evaluateJavascript("uploadGameRoleInfo(" + proxyRole + ")", null);
        }
        // proxyRole must not be null, since its event name is read whether or not the window
        // exists.
        BstConfig.upRoleInfo(proxyRole, proxyRole.getEventname());
    }

    @Override
    public void createOrder(ProxyPay proxyPay, ProxyRole proxyRole) {
        // Kept so onPay can report the amount once the page answers.
        mProxyPay = proxyPay;
        String[][] query = {
                {"app_id", BstConfig.APP_ID},
                {"cp_order_id", proxyPay.getCp_order_id()},
                {"order_amount", String.valueOf(proxyPay.getOrder_amount())},
                {"goods_id", proxyPay.getGoods_id()},
                {"goods_name", proxyPay.getGoods_name()},
                {"goods_desc", proxyPay.getGoods_desc()},
                {"gamecount", String.valueOf(proxyPay.getGamecount())},
                {"extras_params", proxyPay.getExtrasParams()},
                {"timestamp", proxyPay.getTimestamp()},
                {"sign", proxyPay.getSign()},
                {"serverid", proxyRole.getServerid()},
                {"roleid", proxyRole.getRoleid()}};
        // Parameters are appended in the array's order and encoded by Uri.Builder: app_id first,
        // then cp_order_id=order-1 for the example order, with roleid last.
        Uri.Builder payUrl = Uri.parse(PAY_PAGE).buildUpon();
        for (String[] param : query) {
            // a field the game left out stays out of the query
            if (param[1] != null) {
                payUrl.appendQueryParameter(param[0], param[1]);
            }
        }
        showRecharge(payUrl.build().toString());
    }

    /**
     * Called with the order json of js_create_order_success_callback: shows the page it names.
     */
    @Override
    public void pay(ProxyRole proxyRole, ProxyPay proxyPay) {
        try {
            // The page is whatever the url key of the extras JSON names; on invalid JSON or a
            // missing key only a log line is written, and no page or result follows.
            showRecharge(new JSONObject(proxyPay.getExtrasParams()).getString("url"));
        } catch (JSONException e) {
            BstLog.e(TAG, "pay: no page in the order json", e);
        }
    }

    @Override
    public void showFloat(boolean show) {
        if (show) {
            // The button is built once and kept while hidden, so later shows reuse it and its
            // listener.
            if (floatView == null) {
                floatView = new Button(mActivity);
                floatView.setText("用户中心");
                floatView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showUserCenter();
                    }
                });
            }
            // A null parent means the button is not in the window manager yet; adding it twice
            // would throw.
            if (floatView.getParent() == null) {
                // Not focusable, so key input keeps going to the game's window.
                WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.TYPE_APPLICATION,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
                params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                mActivity.getWindowManager().addView(floatView, params);
            }
        } else if (floatView != null && floatView.getParent() != null) {
            // Removed only while attached, so hiding twice does nothing.
            mActivity.getWindowManager().removeViewImmediate(floatView);
        }
    }

    /**
     * The BstSDKManager's confirm dialog is used.
     */
    @Override
    public boolean exit() {
        return false;
    }

    public void close_sdk_rechargewindow() {
        // The recharge view is taken out of the root before the whole window leaves the screen.
        closeRecharge();
        removeWindow();
    }

    public void hide_sdk_loginwindow() {
        // The window is only taken off the screen; loginView and its page are kept for the next
        // login or recharge.
        removeWindow();
    }

    /**
     * Status 1 shows a loading indicator with the description; any other status hides it.
     */
    public void loading(int status, String description) {
        if (status == 1) {
            // One dialog is created on first use and reused; each show replaces its message.
            if (loadingDialog == null) {
                loadingDialog = new ProgressDialog(mActivity);
            }
            loadingDialog.setMessage(description);
            loadingDialog.show();
        } else if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public void notice(String url) {
        // Any earlier notice is removed first, so at most one notice view exists.
        removeNotice();
        noticeView = new WebView(mActivity);
        noticeView.getSettings().setJavaScriptEnabled(true);
        noticeView.addJavascriptInterface(newWebObject(), "android");
        noticeView.loadUrl(url);
        mActivity.getWindowManager().addView(noticeView, new WindowManager.LayoutParams());
    }

    public void removeNotice() {
        if (noticeView != null) {
            if (noticeView.getParent() != null) {
                // Detached before destroy, and the field is cleared so later calls do nothing.
                mActivity.getWindowManager().removeViewImmediate(noticeView);
            }
            noticeView.destroy();
            noticeView = null;
        }
    }

    /**
     * Saves a PNG of the SDK window to the device's pictures and tells the user where.
     */
    public void screenshot() {
        // Falls back to the activity's decor view when no SDK window exists; the view must be laid
        // out, as a zero width or height makes createBitmap throw.
        View view = loginView != null ? loginView.getRootLayout() : mActivity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        // The name is the SDK prefix plus the current time in milliseconds, as in
        // bstsdk_<millis>.png, so successive shots do not overwrite each other.
        File file = new File(dir, Contants.getSDKName() + "_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            // The media scan makes the new file show in gallery apps; PNG ignores the quality
            // value 100.
            MediaScannerConnection.scanFile(mActivity, new String[]{file.getAbsolutePath()}, null, null);
            Toast.makeText(mActivity, "截图已保存到 " + file.getAbsolutePath(), Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            BstLog.e(TAG, "screenshot failed", e);
            Toast.makeText(mActivity, "截图保存失败", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Removes the SDK's windows and drops the views that hold the activity.
     */
    @Override
    public void clean() {
        // Teardown order: the loading dialog, the notice, the float button, then the recharge view
        // and window, and last the login WebView, destroyed only after it has left the screen.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        removeNotice();
        showFloat(false);
        floatView = null;
        if (loginView != null) {
            // Only called when loginView exists, because closeRecharge reaches the root through
            // it.
            close_sdk_rechargewindow();
            loginView.getWebView().destroy();
            // Cleared so the next windowModel call builds a new window for the current activity.
            loginView = null;
        }
    }

    @Override
    public void onInit(boolean success, ProxyError e) {
        if (mProxyCallback != null) {
            mProxyCallback.onInit(success, e);
        }
    }

    /**
     * The page hands the user id in the login info's ext.
     */
    @Override
    public void onLogin(boolean success, ProxyLoginInfo info, ProxyError e) {
        if (success) {
            isLogin = true;
        }
        if (mProxyCallback != null) {
            // On failure an empty string is sent, so info is not read and may be null; a failed
            // login leaves isLogin as it was.
            mProxyCallback.onLogin(success, success ? info.getExt() : "", e);
        }
    }

    @Override
    public void onChangeAccount(boolean success, ProxyLoginInfo info, ProxyError e) {
        if (mProxyCallback != null) {
            mProxyCallback.onChangeAccount(success, success ? info.getExt() : "", e);
        }
    }

    @Override
    public void onPay(boolean success, String cpOrderId, ProxyError e) {
        if (success && mProxyPay != null) {
            // The amount is reported through BstConfig before the base class handles the result;
            // without a kept order only the base handling runs.
            BstConfig.kwaiPay(mProxyPay.getOrder_amount());
        }
        super.onPay(success, cpOrderId, e);
    }

    @Override
    public void onUpdateRole(boolean success, ProxyRole roleInfo, ProxyError e) {
        if (mProxyCallback != null) {
            mProxyCallback.onUpdateRole(success, roleInfo, e);
        }
    }

    private WebObject newWebObject() {
        // Each WebView gets its own bridge, linked to this manager with setBstProxyManager so page
        // calls reach its methods.
        WebObject webObject = new WebObject(mActivity);
        webObject.setBstProxyManager(this);
        return webObject;
    }

    /**
     * A page under the domain, its query carrying the app id, client key, agent id (promotion
     * type) and promoter id (promotion id).
     */
    private String pageUrl(String page) {
        WebParam param = new WebParam(BstConfig.APP_ID, BstConfig.CLIENT_KEY, BstConfig.DOMAIN,
                BstConfig.PROMOTE_TYPE, BstConfig.PROMOTE_ID);
        // For LOGIN_PAGE this gives the domain followed by
        // /sdk/login?app_id=…&client_key=…&agent_id=…&promoter_id=…, with each value encoded by
        // Uri.Builder.
        return Uri.parse(param.getDomain() + page).buildUpon()
                .appendQueryParameter("app_id", param.getApp_id())
                .appendQueryParameter("client_key", param.getClient_key())
                .appendQueryParameter("agent_id", param.getAgent_id())
                .appendQueryParameter("promoter_id", param.getPromoter_id())
                .build().toString();
    }

    /**
     * The SDK window, created with its WebView and bridge on first use, and what ThemeUtils needs
     * to place it.
     */
    private ThemeUtilsModel windowModel() {
        // JavaScript and the android bridge are set before any URL loads, so every page in this
        // WebView can call WebObject.
        if (loginView == null) {
            loginView = new LoginView(mActivity);
            loginView.getWebView().getSettings().setJavaScriptEnabled(true);
            loginView.getWebView().addJavascriptInterface(newWebObject(), "android");
        }
        ThemeUtilsModel model = new ThemeUtilsModel();
        model.setActivity(mActivity);
        model.setLoginView(loginView);
        model.setDm(mActivity.getResources().getDisplayMetrics());
        model.setwManager(mActivity.getWindowManager());
        // The engine id comes from the meta-data key bstsdk_engine_id; isLogin is copied as it is
        // now, so a later login does not change this model.
        model.setEngineId(BstConfig.getIntMeta(mActivity, Contants.getSDKName() + "_engine_id"));
        model.setLogin(isLogin);
        return model;
    }

    private void removeWindow() {
        // A root with a parent is attached to the window manager; removing an unattached view
        // would throw.
        if (loginView != null && loginView.getRootLayout().getParent() != null) {
            mActivity.getWindowManager().removeViewImmediate(loginView.getRootLayout());
        }
    }

    /**
     * Opens the RechargeView on payUrl inside the SDK window.
     */
    private void showRecharge(String payUrl) {
        ThemeUtilsModel model = windowModel();
        // Any open recharge view is closed first, so the root holds at most one and its WebView is
        // always at index 5.
        closeRecharge();
        removeWindow();
        rechargeView = new RechargeView(mActivity);
        rechargeView.recharge(mActivity, payUrl, this);
        // Added after LoginView's five children, so the pay page is drawn over the login page, the
        // top bar and the text.
        loginView.getRootLayout().addView(rechargeView.getWebView());
        ThemeUtils.setRechargeViewTheme(model);
    }

    private void closeRecharge() {
        if (rechargeView != null) {
            // Removed from the root before destroy, and the field is cleared so a second call does
            // nothing.
            loginView.getRootLayout().removeView(rechargeView.getWebView());
            rechargeView.destroy();
            rechargeView = null;
        }
    }

    /**
     * The float button's user centre: only for a logged-in user, otherwise ThemeUtils shows its
     * toast and nothing opens.
     */
    private void showUserCenter() {
        ThemeUtilsModel model = windowModel();
        // The user page is loaded into the shared WebView only when logged in, after any recharge
        // view is closed and the window removed.
        if (isLogin) {
            closeRecharge();
            removeWindow();
            loginView.getWebView().loadUrl(pageUrl(USER_CENTER_PAGE));
        }
        ThemeUtils.presentPersonalInformation(model);
    }
}
