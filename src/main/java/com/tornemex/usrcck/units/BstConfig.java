/*
 * Loads channel and SDK settings into static fields and forwards game events to the kwai
 * TurboAgent and ByteDance AppLog tracking SDKs. The constructor must run first: it reads the app
 * id, client key and domain from manifest meta-data, finds the channel name (a bst_ file in the
 * app's external files directory, else a META-INF/bst_ entry in the APK), then splits that name on
 * underscores into promotion type, promotion id and alliance. Tracking calls check for the SDK
 * class and catch exceptions, and the kwai event calls stay inert until kwaiInit succeeds. The
 * screen-size helpers scale display metrics by an orientation read from meta-data keyed by
 * BST_NAME.
 */
package com.tornemex.usrcck.units;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.bytedance.ads.convert.BDConvert;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.ILogger;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.game.GameReportHelper;
import com.bytedance.hume.readapk.HumeSDK;
import com.tornemex.proxy.ProxyRole;
import com.tornemex.usrcck.Contants;
import com.tornemex.usrcck.type.Orientation;
import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;
import com.kwai.monitor.payload.TurboHelper;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class BstConfig {

    /**
     * These start empty and nothing in this class assigns them.
     */
    public static String kwai_appId = "";
    public static String kwai_appName = "";


    public static String clipboardText;

    /**
     * Both are manifest meta-data keys: QQ is read as an int and WeChat as a string.
     */
    private static final String QQ_STR = "QQ";
    private static final String WeChat_STR = "WeChat";
    public static final String VERSION = "4.5.6";
    private static String TAG = "BstConfig";
    /**
     * Read only by isExistFile; this class never assigns it, so it stays null unless set from
     * elsewhere.
     */
    public static List<String> bstFileList;

    //游戏的ID
    public static String APP_ID;
    //和后台通讯的
    public static String CLIENT_KEY;
    //和后台通讯的服务器地址
    public static String DOMAIN;
    //渠道文件名
    public static String CHANNEL_MODEL;

    /**
     * 渠道文件名
     */
    public static String BST_NAME;

    //渠道 Bst _之后的一部分
    public static String PROMOTE_TYPE;

    //渠道 Bst _之后的第二部分
    public static String PROMOTE_ID;

    //渠道 联盟
    public static String Alliance;
    //渠道 qq
    public static int QQ;

    //渠道 微信
    public static String WeChat;

    /**
     * douyin_reg stays a no-op while either of these is empty, and both start empty.
     */
    public static String douyin_app_id = "";
    public static String douyin_channel = "";

    public static void douyin_reg(String eventName) {
        if (douyin_app_id.equals("") || douyin_channel.equals("")) {
            return;
        }
        try {
            // Class.forName throws when the class is absent, and the catch below turns that into a
            // logged no-op instead of a crash.
            Class cls = Class.forName("com.bytedance.applog.game.GameReportHelper");
            if (cls == null) {
                return;
            }
            BstLog.e(TAG, "douyin_reg onEventRegister:" + douyin_channel);
            // The register event is sent under douyin_channel with the success flag set to true.
            GameReportHelper.onEventRegister(douyin_channel, true);
        } catch (Exception e) {
            BstLog.e(TAG, "douyin_reg error", e);
        }
    }

    public static void translation(Activity context, String app_id, String app_name) {
        try {
            Class cls = Class.forName("com.bytedance.applog.InitConfig");
            if (cls == null) {
                return;
            }
            InitConfig config = new InitConfig(app_id, app_name);
            // Debug output, auto-tracking and encrypted, compressed upload are switched on before
            // init, because AppLog.init reads the finished config.
            config.setUriConfig(0);
            config.setImeiEnable(false);
            config.setAutoTrackEnabled(true);//全埋点事件
            config.setLogEnable(true);//log日志功能。当该选项设置为true时，可以在控制台查看SDK相关的输出调试信息。
            AppLog.setEncryptAndCompress(true);//加密以及压缩

            config.setEnablePlay(true);
            // Routes AppLog's own messages into BstLog: messages that come with an exception go
            // through e(), the rest through d(), so both show only in debug mode.
            config.setLogger(new ILogger() {

                @Override
                public void log(String msg, Throwable e) {
                    if (e != null) {
                        BstLog.e(TAG, "AppLog init error：" + msg, e);
                    } else {
                        BstLog.d(TAG, "AppLog ：" + msg);
                    }
                }
            });
            // UnsatisfiedLinkError is an Error, not an Exception, so the outer catch would not
            // stop it; catching it here lets AppLog.init still run when BDConvert cannot load.
            try {
                BDConvert conv = BDConvert.getInstance();
                conv.init(context);
            } catch (UnsatisfiedLinkError e) {
                BstLog.e(TAG, "BDConvert init error", e);
            }

            AppLog.init(context, config);
        } catch (Exception e) {
            BstLog.e(TAG, "AppLog init error", e);
        }
    }

    /**
     * Only the event name and role level of proxyRole are used. A name containing 创 or 建, such as
     * "创建角色", reports role creation; any other non-empty name reports an upgrade with the parsed
     * level, so "12" becomes 12. A non-numeric level throws NumberFormatException, which is caught
     * and logged.
     */
    public static void upRoleInfo(ProxyRole proxyRole, String event_name) {
        try {
            BstLog.e(TAG, "upRoleInfo evenName:" + proxyRole.getEventname());
            // Nothing is reported until kwaiInit has succeeded or while the event name is empty.
            if (isKuaishouInit && !TextUtils.isEmpty(proxyRole.getEventname())) {
                String levelType = proxyRole.getEventname();
                if (levelType.contains("创") || levelType.contains("建")) {
                    TurboAgent.onGameCreateRole(proxyRole.getEventname());
                } else {
                    TurboAgent.onGameUpgradeRole(Integer.parseInt(proxyRole.getRolelevel()));
                }
            }

        } catch (Exception e) {
            BstLog.e(TAG, "upRoleInfo error", e);
        }
    }

    //快手监测SDK初始化
    public static void kwaiInit(Activity context, String app_id, String app_name, String channel_name) {
        try {
            BstLog.e(TAG, "kwaiInit init");
            Class cls = Class.forName("com.kwai.monitor.log.TurboAgent");
            if (cls == null) {
                return;
            }

            // An empty or null channel falls back to "kwai".
            if(TextUtils.isEmpty(channel_name)){
                channel_name = "kwai";
            }

            boolean enableDebug = BstLog.getDebugMode();
            TurboAgent.init(TurboConfig.TurboConfigBuilder.create(context)
                    .setAppId(app_id)
                    .setAppName(app_name)
                    .setAppChannel(channel_name)
                    .setEnableDebug(enableDebug).build());
            // The flag is set only after TurboAgent.init returns without throwing, so a failed
            // init leaves kwaiRegist, kwaiPay and upRoleInfo silent.
            isKuaishouInit = true;

            BstLog.e(TAG, "kwaiInit init success appId:" + app_id + " -- appName:" + app_name + " -- channel:" + channel_name + " -- enableDebug:" + enableDebug);
        } catch (Exception e) {
            BstLog.e(TAG, "kwai init error", e);
        }
    }

    /**
     * Sends the kwai register event only when kwaiInit has succeeded.
     */
    public static void kwaiRegist() {
        try {
            BstLog.e(TAG, "kwaiRegist isKuaishouInit:" + isKuaishouInit);
            if (isKuaishouInit) {
                TurboAgent.onRegister();
            }
        } catch (Exception e) {
            BstLog.e(TAG, "kwaiRegist error", e);
        }
    }

    /**
     * Forwards the amount unchanged to kwai, and does so only after a successful kwaiInit.
     */
    public static void kwaiPay(double price) {
        try {
            BstLog.e(TAG, "kwaiPay isKuaishouInit:" + isKuaishouInit + " -- price:" + price);
            if (isKuaishouInit) {
                TurboAgent.onPay(price);
            }
        } catch (Exception e) {
            BstLog.e(TAG, "kwaiPay error", e);
        }
    }

    /**
     * Static and never reset, so once kwaiInit succeeds every later kwai call in the process
     * reports.
     */
    private static boolean isKuaishouInit = false;

    /**
     * 得到渠道
     *
     * @param context
     * @return
     */
    public static String getChannel(Context context) {
        // A bst_ file in the external files directory wins over the APK entry; the assignment also
        // sets CHANNEL_MODEL as a side effect, leaving it "" when nothing is found.
        if (!TextUtils.isEmpty((CHANNEL_MODEL = readBstFile(context)))) {
            return CHANNEL_MODEL;
        }
        String apkFilePath = context.getApplicationInfo().sourceDir;
        ZipFile zipfile = null;
        String bstName = "META-INF/bst_";
        try {
            // The installed APK is opened as a zip so the entry names can be scanned without
            // extracting anything.
            zipfile = new ZipFile(apkFilePath);
            Enumeration<? extends ZipEntry> entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry zipEntry = entries.nextElement();
                String name = zipEntry.getName();
                // The first matching entry in zip order wins: "META-INF/bst_tt_123" becomes
                // "bst_tt_123". replaceAll takes a regex, but this prefix has no special
                // characters, so it matches literally.
                if (name.contains(bstName)) {
                    CHANNEL_MODEL = name.replaceAll(bstName, "bst_");
                    return CHANNEL_MODEL;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The zip is closed in finally, on both the return path and the error path.
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // "" means no channel was found; callers that split it get a single empty part, so the
        // promotion fields come out "".
        return "";
    }

    public static String getAlliance() {
        // BST_NAME must already be set, because split on null throws. "bst_a_b_c" splits into bst,
        // a, b and c, and the fourth part, c, is the alliance.
        String[] bstNames = BstConfig.BST_NAME.split("_");
        if (bstNames.length >= 4) {
            return bstNames[3];
        }
        return "";
    }

    /**
     * The context is ignored and the channel found by getChannel is returned, so BST_NAME always
     * equals CHANNEL_MODEL.
     */
    public static String getBstFileNames(Context context) {

        return BstConfig.CHANNEL_MODEL;
    }

    public static int getIntMeta(Context context, final String met) {
        int code = -1;
        try {
            PackageManager pm = context.getPackageManager();
            Bundle metaData = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // Bundle.getInt returns 0 for a missing key, so -1 comes back only when the metadata
            // bundle is null or the lookup throws.
            code = metaData.getInt(met);
        } catch (Exception e) {
            BstLog.e(TAG, "getMeta error=" + e);
            return code;
        }
        return code;
    }

    /**
     * @param context
     * @param met
     * @return
     */
    public static String getStringMeta(Context context, final String met) {
        String code = "";
        try {
            PackageManager pm = context.getPackageManager();
            Bundle metaData = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // A missing key gives null, and the resulting NullPointerException is caught so "" is
            // returned. A non-string value such as an integer comes back as its toString form, so
            // 123 becomes "123".
            code = metaData.get(met).toString();
        } catch (Exception e) {
            BstLog.e(TAG, "getMeta error=" + e);
            return code;
        }
        return code;
    }

    public BstConfig(Context context) {
        // The order matters: CHANNEL_MODEL must be set before BST_NAME, and BST_NAME before the
        // three split-based getters, which would otherwise split null.
        APP_ID = BstConfig.getStringMeta(context, Contants.getSDKName() + "_app_id");
        CLIENT_KEY = getStringMeta(context, Contants.getSDKName() + "_client_key");
        DOMAIN = getStringMeta(context, Contants.getSDKName() + "_domain");
        CHANNEL_MODEL = getChannel(context);
        BST_NAME = getBstFileNames(context);
        PROMOTE_TYPE = getPromotionType();
        PROMOTE_ID = getPromotionId(context);
        Alliance = getAlliance();
        QQ = getIntMeta(context, QQ_STR);
        WeChat = getStringMeta(context, WeChat_STR);
    }

    public static String getPromotionType() {
        // The second underscore part is the promotion type: for "bst_tt_123" that is "tt".
        String[] channels = BstConfig.BST_NAME.split("_");
        if (channels.length >= 2) {
            return channels[1];
        }
        return "";
    }

    public static String getPromotionId(Context context) {
        try {
            Class cls = Class.forName("com.kwai.monitor.payload.TurboHelper");
            // The kwai payload helper's channel is tried first, then the Hume SDK's; either one,
            // when returned, replaces the value taken from the file name.
            if (cls != null) {
                String promoteId = TurboHelper.getChannel(context);
                if (promoteId != null && promoteId != "") {
                    return promoteId;
                }
            }
        } catch (Exception e) {
        }

        try {
            Class cls = Class.forName("com.bytedance.hume.readapk.HumeSDK");
            if (cls != null) {
                String promoteId = HumeSDK.getChannel(context);
                if (promoteId != null && promoteId != "") {
                    return promoteId;
                }
            }
        } catch (Exception e) {
        }

        // Failing both SDKs, the third underscore part of BST_NAME is used: for "bst_tt_123" that
        // is "123".
        String[] channels = BstConfig.BST_NAME.split("_");
        if (channels.length >= 3) {
            return channels[2];
        }
        return "";
    }

    /**
     * 显示方向
     *
     * @param context 当前上下文环境
     * @return meta-data 中 _Landscape 为 1 时返回 Orientation.Landscape，否则返回 Orientation.Portrait
     */
    public static String getIsLandscape(Context context) {
        String isLandscape;
        // The key is built from BST_NAME, for example "bst_tt_123_Landscape". Only the value 1
        // selects landscape, so a missing key (0 or -1) falls through to portrait.
        int landscape = BstConfig.getIntMeta(context, BstConfig.BST_NAME + "_Landscape");
        if (landscape == 1) {
            isLandscape = Orientation.Landscape;
        } else {
            isLandscape = Orientation.Portrait;
        }
        return isLandscape;
    }

    /**
     * 获取界面高度
     *
     * @param context
     * @return
     */
    public static int getLoginScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();

        // 获取屏幕信息
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // Returns the raw display height in pixels, with no orientation scaling.
        return outMetrics.heightPixels;
    }

    /**
     * 获取界面宽度
     *
     * @param context
     * @return
     */
    public static int getLoginScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();

        // 获取屏幕信息
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // Returns the raw display width in pixels, with no orientation scaling.
        return outMetrics.widthPixels;
    }

    /*
    充值页面窗口大小计算方式：
    横屏时宽高取屏幕的3/4，竖屏时取屏幕的4/5，即：
    1080：1920 ——> 864: 1536
     */


    /**
     * 获取窗口大小-高度
     *
     * @param context
     * @return
     */
    public static int getRechargeHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();

        // 获取屏幕信息
        wm.getDefaultDisplay().getMetrics(outMetrics);
        int height;
        String ori = BstConfig.getIsLandscape(context);
        if (ori.equals(Orientation.Landscape)) {
            // The multiplication comes before the division, so integer math truncates only once: a
            // 1080-pixel height in landscape gives 810.
            height = outMetrics.heightPixels * 3 / 4;
        } else {
            height = outMetrics.heightPixels * 4 / 5;
        }
        return height;
    }

    /**
     * 获取窗口大小-宽度
     *
     * @param context
     * @return
     */
    public static int getRechargeWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();

        // 获取屏幕信息
        wm.getDefaultDisplay().getMetrics(outMetrics);
        int width;
        String ori = BstConfig.getIsLandscape(context);
        if (ori.equals(Orientation.Landscape)) {
            width = outMetrics.widthPixels * 3 / 4;
        } else {
            // Portrait keeps four fifths: 1080 * 4 / 5 = 864.
            width = outMetrics.widthPixels * 4 / 5;
        }
        return width;
    }

    /**
     * 获取界面宽度
     *
     * @param context
     * @return
     */
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();

        // 获取屏幕信息
        wm.getDefaultDisplay().getMetrics(outMetrics);
        int width;
        String ori = BstConfig.getIsLandscape(context);
        if (ori.equals(Orientation.Landscape)) {
            width = outMetrics.widthPixels;
        } else {
            // In portrait the width is scaled up by 20/13 with integer truncation: 1080 * 20 / 13
            // = 21600 / 13 = 1661.
            width = outMetrics.widthPixels * 20 / 13;
        }
        return width;
    }

    /**
     * 根据名称获取字符串资源
     *
     * @param name
     * @return
     */
    private static String getStringResource(Context context, String name) {
        String pkgName = context.getPackageName();
        Resources res = context.getResources();
        int resId = res.getIdentifier(name, "string", pkgName);
        // getIdentifier returns 0 when no string resource has this name, so the caller gets null
        // rather than an exception.
        if (resId != 0) {//如果没找到对应名字的XX字符串资源id便返回0
            return res.getString(resId);
        } else {
            return null;
        }
    }

    //写文件
    public static void writeBstFile(final Context context, String fileName) {
        // The file is created, or truncated, in the app's external files directory; only its name
        // matters, because readBstFile matches names and never reads content.
        File file = new File(context.getExternalFilesDir(null) + "/" + fileName);
        try {
            //写入
            PrintWriter printWriter = new PrintWriter(new BufferedWriter(new FileWriter(file)));
            printWriter.println();
            printWriter.close();
        } catch (Exception e) {
            BstLog.e(TAG, "write file fail" + e);
        }
    }

    public static String readBstFile(Context context) {
        try {
            String path = context.getExternalFilesDir(null).toString();
            //如果路径已存在，则直接读取
            File file = new File(path);
            File[] array = file.listFiles();
            // The first regular file whose name starts with "bst_" is returned, in whatever order
            // listFiles gives. A null directory or listing throws, which is caught and turns into
            // "".
            for (int i = 0; i < array.length; i++) {
                if (array[i].isFile()) {
                    System.out.println(array[i].getName());
                    if (array[i].getName().startsWith("bst_")) {
                        return array[i].getName();
                    }
                }
            }
        } catch (Exception e) {
            BstLog.e(TAG, "readBstFile failed");
        }
        return "";
    }

    //判断文件是否存在
    private static boolean isExistFile() {

        // True only when the list has been assigned and holds at least one entry.
        if (bstFileList == null || bstFileList.size() <= 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Returns the static DOMAIN, which is shared by all instances and was set by the last
     * constructor call.
     */
    public String getBstDomain() {
        return DOMAIN;
    }
}
