/*
 * Singleton layer between the game and a pluggable ProxyManager. The game calls init and the Sdk*
 * methods, which check their arguments, copy GameRoleData and OrderInfo into ProxyRole and
 * ProxyPay, and pass them to the proxy manager on the UI thread of the proxy's activity. The proxy
 * manager is chosen once, from a class named in a JSON file in assets, with BstProxyManager as the
 * fallback. Results come back through one ProxyCallback, which posts them to the UI thread and
 * forwards them to the game's GCallback. Calls must come in this order: attachBaseContext and
 * onAppCreate from the Application, then init from an activity on the main thread.
 */
package com.tornemex.usrcck;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import com.tornemex.proxy.ProxyCallback;
import com.tornemex.proxy.ProxyError;
import com.tornemex.proxy.ProxyManager;
import com.tornemex.proxy.ProxyPay;
import com.tornemex.proxy.ProxyRole;
import com.tornemex.usrcck.floatView.ResUtil;
import com.tornemex.usrcck.model.GameRoleData;
import com.tornemex.usrcck.model.OrderInfo;
import com.tornemex.usrcck.units.BstLog;
import com.tornemex.usrcck.units.GCallback;
import com.tornemex.usrcck.util.AssetsUtils;

import org.json.JSONObject;

public class BstSDKManager {

    /**
     * Created on first use by getInstance and shared by the Application forwarding and the game's
     * activity calls.
     */
    private static BstSDKManager instance;
    private final String TAG = "BstSDKManager";
    /**
     * Set by init; every Sdk* entry point only logs and returns while it is null, and the
     * ProxyCallback methods use it without a null check.
     */
    private GCallback gCallback;
    /**
     * Registered with the proxy manager in onAppCreate; onBackPressed also calls its onExit
     * directly.
     */
    private ProxyCallback mProxyCallback;
    /**
     * Only onAppCreate sets this, and init refuses to continue without it, which is how a missing
     * BstApp integration is detected.
     */
    private boolean doApplicationCreate;
    /**
     * Replaced in turn by the base context, then the Application, then the activity passed to
     * init; getManager and showProtocol read it.
     */
    private Context mContext;
    /**
     * Set once by getManager and never replaced afterwards.
     */
    private ProxyManager mProxyManager;

    public BstSDKManager() {
        // Most results are posted to the proxy's activity UI thread before they reach gCallback,
        // so the game's handlers run on the main thread whatever thread the proxy reports from.
        this.mProxyCallback = new ProxyCallback() {

            @Override
            public void onInit(boolean success, ProxyError proxyError) {
                BstSDKManager.this.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            gCallback.sdk_init_success();
                        } else {
                            gCallback.sdk_init_fail();
                        }
                    }
                });
            }

            @Override
            public void onProtocol(boolean success) {
                // Accepting the protocol continues to doInit; declining ends the process at once.
                if (success) {
                    doInit();
                } else {
                    System.exit(0);
                }
            }

            @Override
            public void onLogin(boolean success, String data, ProxyError proxyError) {
                BstSDKManager.this.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            // An exception thrown by the game's login handler is caught and
                            // printed, so it does not escape the UI runnable.
                            try {
                                gCallback.sdk_login_success(data);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // On failure proxyError must be non-null, because its code and msg are
                            // read here.
                            gCallback.sdk_login_fail(proxyError.code, proxyError.msg);
                        }
                    }
                });
            }

            @Override
            public void onChangeAccount(boolean success, String data, ProxyError proxyError) {
                BstSDKManager.this.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            try {
                                gCallback.sdk_login_success(data);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            gCallback.sdk_login_fail(proxyError.code, proxyError.msg);
                        }
                    }
                });
            }

            @Override
            public void onPay(boolean success, String data, ProxyError proxyError) {
                BstSDKManager.this.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            gCallback.sdk_recharge_success(data);
                        } else {
                            gCallback.sdk_recharge_fail(proxyError.code, proxyError.msg);
                        }
                    }
                });
            }

            @Override
            public void onLogout(boolean success, ProxyError proxyError) {
                BstSDKManager.this.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A failed logout is not forwarded to the game.
                        if (success) {
                            gCallback.sdk_logout();
                        }
                    }
                });
            }

            @Override
            public void doChangeAccount() {
                // Unlike the other results, this one is not posted to the UI thread, so relogin
                // runs on whatever thread the proxy calls from.
                gCallback.relogin();
            }


            @Override
            public void onUpdateRole(boolean success, ProxyRole proxyRole, ProxyError proxyError) {
                //不作处理
            }

            @Override
            public void onExit(boolean success) {
                BstSDKManager.this.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            gCallback.exit_app();
                        }
                    }
                });
            }
        };
    }

    /**
     * Needs gCallback to be set; starts the proxy SDK with the current mContext, and the outcome
     * comes back through onInit.
     */
    private void doInit() {
        BstLog.i(TAG, "doInit");
        if (gCallback == null) {
            BstLog.e(TAG, "doInit -- gCallback 不能为空");
            return;
        }
        getManager().initSDK(mContext);
    }

    /**
     * Creates the instance on first use and returns that same instance afterwards.
     */
    public static BstSDKManager getInstance() {
        if (instance == null) {
            instance = new BstSDKManager();
        }
        return instance;
    }

    /**
     * Reads "<SDK name>_channel.json" from assets, creates the class named by third_proxy_manager
     * through its no-argument constructor, and caches it.
     */
    private ProxyManager getManager() {
        try {
            if (mProxyManager == null) {
                String content = AssetsUtils.readAssetsString(mContext, Contants.getSDKName() + "_channel.json");
                JSONObject jsonObject = new JSONObject(content);
                String proxyManagerClassName = jsonObject.optString("third_proxy_manager");
                ProxyManager proxyManager = (ProxyManager) Class.forName(proxyManagerClassName).newInstance();
                if (proxyManager != null) {
                    mProxyManager = proxyManager;
                } else {
                    mProxyManager = new BstProxyManager();
                }
            }
        } catch (Throwable e) {
            BstLog.e(TAG, "No third-party plugins found", e);
            mProxyManager = new BstProxyManager();
        }
        return mProxyManager;
    }


    /**
     * The isProtocol flag in the bstsdk preferences picks the path. When it is false or absent,
     * the proxy shows its protocol and the answer arrives in onProtocol. When it is true,
     * initialization starts directly. Nothing in this class writes the flag.
     */
    private void showProtocol() {
        BstLog.i(TAG, "showProtocol");
        boolean isProtocol = mContext.getSharedPreferences("bstsdk", Context.MODE_PRIVATE).getBoolean("isProtocol", false);
        if (!isProtocol) {
            getManager().protocol();
        } else {
            doInit();
        }
    }


    /**
     * 切换账号
     */
    public void SdkChangeAccount() {
        // Like every Sdk* method, this only logs until init has stored a callback; the proxy call
        // then runs on the proxy activity's UI thread.
        if (gCallback == null) {
            BstLog.e(TAG, "SdkChangeAccount -- gCallback 不能为空");
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getManager().doChangeAccount();
            }
        });
    }

    /**
     * 注销账号
     */
    public void SdkLogout() {
        if (gCallback == null) {
            BstLog.e(TAG, "SdkLogout -- gCallback 不能为空");
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getManager().logout();
            }
        });
    }


    /**
     * 打开登录界面
     */
    public void SdkShowLogin() {
        if (gCallback == null) {
            BstLog.e(TAG, "SdkShowLogin -- gCallback 不能为空");
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getManager().login();
            }
        });
    }

    /**
     * 充值
     *
     * @param roleData  游戏角色信息
     * @param orderInfo 充值订单信息
     */
    public void SdkShowRecharge(GameRoleData roleData, OrderInfo orderInfo,String timestamp,String sign) {
        // The checks run in a fixed order: callback, role, order, timestamp, sign. After the first
        // check, each failure reports sdk_recharge_fail with code -1 and returns before anything
        // is built; isEmpty rejects both null and empty strings.
        if (gCallback == null) {
            BstLog.e(TAG, "SdkShowRecharge -- gCallback 不能为空");
            return;
        }
        if (roleData == null) {
            BstLog.e(TAG, "SdkShowRecharge -- roleData 不能为空");
            gCallback.sdk_recharge_fail(-1, "roleData 不能为空");
            return;
        }
        if (orderInfo == null) {
            BstLog.e(TAG, "SdkShowRecharge -- orderInfo 不能为空");
            gCallback.sdk_recharge_fail(-1, "orderInfo 不能为空");
            return;
        }
        if (TextUtils.isEmpty(timestamp)) {
            BstLog.e(TAG, "SdkShowRecharge -- timestamp 不能为空");
            gCallback.sdk_recharge_fail(-1, "timestamp 不能为空");
            return;
        }
        if (TextUtils.isEmpty(sign)) {
            BstLog.e(TAG, "SdkShowRecharge -- sign 不能为空");
            gCallback.sdk_recharge_fail(-1, "sign 不能为空");
            return;
        }
        // Copies every GameRoleData field into a ProxyRole. SdkUploadGameRoleInfo repeats the same
        // mapping, so a new role field has to be added in both places.
        final ProxyRole finalRole = new ProxyRole();
        finalRole.setServerid(roleData.getServerId());
        finalRole.setServername(roleData.getServerName());
        finalRole.setRoleid(roleData.getRoleId());
        finalRole.setRolename(roleData.getRoleName());
        finalRole.setRolebalance(roleData.getRoleBalance());
        finalRole.setViplevel(roleData.getVipLevel());
        finalRole.setRolelevel(roleData.getRoleLevel());
        finalRole.setPartyid(roleData.getPartyId());
        finalRole.setPartyname(roleData.getPartyName());
        finalRole.setRolegender(roleData.getRoleGender());
        finalRole.setRolepower(roleData.getRolePower());
        finalRole.setPartyroleid(roleData.getPartyRoleId());
        finalRole.setPartyrolename(roleData.getPartyRoleName());
        finalRole.setProfessionid(roleData.getProfessionId());
        finalRole.setProfession(roleData.getProfession());
        finalRole.setFriendlist(roleData.getFriendList());
        finalRole.setEventname(roleData.getEventName());
        final ProxyPay payInfo = new ProxyPay();
        String orderID = orderInfo.getCpOrderID();
        BstLog.e(TAG, "getCpOrderID -- id:" + orderID);
        payInfo.setCp_order_id(orderID);
        // The caller's sign and timestamp go with the order unchanged; this class neither computes
        // nor checks them.
        payInfo.setSign(sign);
        payInfo.setTimestamp(timestamp);
        payInfo.setGoods_id(orderInfo.getGoodsID());
        payInfo.setGoods_name(orderInfo.getGoodsName());
        payInfo.setGoods_desc(orderInfo.getGoodsDesc());
        payInfo.setGamecount(orderInfo.getCount());
        payInfo.setOrder_amount(orderInfo.getAmount());
        payInfo.setExtrasParams(orderInfo.getExtrasParams());
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The outcome comes back asynchronously through onPay.
                getManager().createOrder(payInfo,finalRole);
            }
        });
    }

    /**
     * 上报游戏角色数据
     *
     * @param roleData 游戏角色数据
     */
    public void SdkUploadGameRoleInfo(GameRoleData roleData) {
        if (gCallback == null) {
            BstLog.e(TAG, "SdkUploadGameRoleInfo -- gCallback 不能为空");
            return;
        }
        if (roleData == null) {
            BstLog.e(TAG, "SdkUploadGameRoleInfo -- roleData 不能为空");
            gCallback.sdk_recharge_fail(-1, "roleData 不能为空");
            return;
        }
        final ProxyRole finalRole = new ProxyRole();
        finalRole.setServerid(roleData.getServerId());
        finalRole.setServername(roleData.getServerName());
        finalRole.setRoleid(roleData.getRoleId());
        finalRole.setRolename(roleData.getRoleName());
        finalRole.setRolebalance(roleData.getRoleBalance());
        finalRole.setViplevel(roleData.getVipLevel());
        finalRole.setRolelevel(roleData.getRoleLevel());
        finalRole.setPartyid(roleData.getPartyId());
        finalRole.setPartyname(roleData.getPartyName());
        finalRole.setRolegender(roleData.getRoleGender());
        finalRole.setRolepower(roleData.getRolePower());
        finalRole.setPartyroleid(roleData.getPartyRoleId());
        finalRole.setPartyrolename(roleData.getPartyRoleName());
        finalRole.setProfessionid(roleData.getProfessionId());
        finalRole.setProfession(roleData.getProfession());
        finalRole.setFriendlist(roleData.getFriendList());
        finalRole.setEventname(roleData.getEventName());
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Whatever the proxy reports back about the update reaches onUpdateRole, which
                // does nothing with it.
                getManager().updateRole(finalRole);
            }
        });
    }

    /**
     * SDK 显示悬浮视图
     *
     * @param show
     */
    public void showFloat(final boolean show) {
        // Any exception while posting is swallowed, so the float call is then silently dropped.
        try {
            if (getManager() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getManager().showFloat(show);
                    }
                });
            }
        } catch (Exception e) {

        }
    }

    /**
     * 获取Activity
     */
    public Activity getActivity() {
        // All UI posting in this class goes through the activity that the proxy manager reports.
        return getManager().getActivity();
    }

    public void attachBaseContext(Application context, Context newBase) {
        // Only on the main thread: the base context is stored before getManager runs, so the
        // channel asset can be read, and then the proxy attaches.
        if (isMainProcess()) {
            mContext = newBase;
            getManager().attachBaseContext(context, newBase);
        }
    }

    public void onActivityConfigurationChanged(Configuration newConfig) {
        getManager().onActivityConfigurationChanged(newConfig);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        getManager().onActivityResult(requestCode, resultCode, data);
    }

    public void onAppCreate(Application context) {
        if (isMainProcess()) {
            // Marks application setup as done for init, registers the shared callback, and lets
            // the proxy initialize at application level.
            doApplicationCreate = true;
            mContext = context;
            getManager().setCallback(mProxyCallback);
            getManager().onAppCreate(context);
            context.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    // The flag is cleared on the first activity created in the process, so the
                    // splash opens at most once. It opens only when a splash drawable id above
                    // zero exists, and lookup errors are ignored.
                    if (firstActivity) {
                        firstActivity = false;
                        try {
                            if (ResUtil.getSplashDrawId(activity)>0){
                                //有自定义启动页
                                Intent intent = new Intent(activity, BstSplashActivity.class);
                                activity.startActivity(intent);
                            }
                        } catch (Exception e) {

                        }
                    }
                }

                @Override
                public void onActivityStarted(Activity activity) {

                }

                @Override
                public void onActivityResumed(Activity activity) {

                }

                @Override
                public void onActivityPaused(Activity activity) {

                }

                @Override
                public void onActivityStopped(Activity activity) {

                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                }

                @Override
                public void onActivityDestroyed(Activity activity) {

                }
            });
        }
    }

    /**
     * Read and cleared by the first onActivityCreated callback.
     */
    private boolean firstActivity = true;

    /**
     * 参数初始化
     */
    public void init(final Activity act, GCallback gc) {
        BstLog.i("sdk version:4.5.6");
        // The callback is stored before the null check, so a null gc clears any earlier callback
        // and disables the Sdk* calls. The activity then becomes mContext and is handed to the
        // proxy before the thread check runs.
        this.gCallback = gc;
        if (gCallback == null) {
            BstLog.e(TAG, "init -- gCallback 不能为空");
            return;
        }
        this.mContext = act;
        getManager().onActivityCreate(act);
        // Off the main thread, init posts a toast and reports failure. On it, init reports failure
        // if onAppCreate never ran; otherwise it starts the protocol or initialization.
        if (isMainProcess()) {
            if (!doApplicationCreate) {
                BstLog.Toast(act, "请按文档集成，继承BstApp或者实现BstApp的相关方法");
                gCallback.sdk_init_fail();
            } else {
                showProtocol();
            }
        } else {
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    BstLog.Toast(act, "请在UI主线程中调用");
                    gCallback.sdk_init_fail();
                }
            });
        }
    }

    public boolean isMainProcess() {
        // Compares the current thread's looper with the main looper, so the answer is whether the
        // caller is on the main thread.
        return Looper.getMainLooper() == Looper.myLooper();
    }

    public void onBackPressed() {
        if (gCallback == null) {
            BstLog.e(TAG, "onBackPressed -- gCallback 不能为空");
            return;
        }
        // The proxy decides first: when exit returns true it has handled the exit itself;
        // otherwise a confirmation dialog is shown.
        if (getManager().exit()) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(getManager().getActivity()).setTitle("确认")
                        .setMessage("确定退出游戏吗？")
                        .setPositiveButton("是", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The click arrives on the UI thread, where runOnUiThread runs its
                                // action at once, so exit_app finishes before System.exit ends the
                                // process.
                                mProxyCallback.onExit(true);
                                System.exit(0);
                            }
                        }).setNegativeButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancelling sends onExit(false), which the callback does not forward to
                        // the game.
                        mProxyCallback.onExit(false);
                    }
                }).show();
            }
        });
    }

    /**
     * Application-level callbacks reach the proxy only from the main thread; the activity hooks
     * below forward without any check.
     */
    public void onConfigurationChanged(Application context, Configuration newConfig) {
        if (isMainProcess()) {
            getManager().onConfigurationChanged(context, newConfig);
        }
    }

    public void onDestroy() {
        // The activity hooks from here on must be called by the game's own activity, and each one
        // passes straight through to the proxy manager.
        getManager().onActivityDestroy();

    }

    public void onLowMemory(Application context) {
        if (isMainProcess()) {
            getManager().onLowMemory(context);
        }
    }

    public void onNewIntent(Intent intent) {
        getManager().onNewIntent(intent);
    }

    public void onPause() {
        getManager().onActivityPause();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        getManager().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onRestart() {
        getManager().onActivityRestart();
    }

    public void onResume() {
        getManager().onActivityResume();
    }

    public void onStart() {
        getManager().onActivityStart();
    }

    public void onStop() {
        getManager().onActivityStop();
    }

    public void onTerminate(Application context) {
        if (isMainProcess()) {
            getManager().onTerminate(context);
        }
    }

    public void onTrimMemory(Application context, int level) {
        if (isMainProcess()) {
            getManager().onTrimMemory(context, level);
        }
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        getManager().onWindowFocusChanged(hasFocus);
    }

    public void screenshot() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only the built-in BstProxyManager supports screenshots; with a third-party proxy
                // the posted runnable does nothing.
                if (getManager() instanceof BstProxyManager) {
                    ((BstProxyManager) getManager()).screenshot();
                }
            }
        });
    }


}
