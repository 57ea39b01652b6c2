/*
 * Checks BstConfig's static state and helpers in three areas: the channel marker string split into
 * promotion fields, window sizes chosen by orientation, and attribution calls seen as log lines
 * under the TurboAgent, AppLog and GameReportHelper tags. These values are static and shared
 * across tests, so each test resets what it touches with reflection or a finally block.
 */
package com.tornemex.usrcck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.util.DisplayMetrics;

import com.tornemex.proxy.ProxyRole;
import com.tornemex.usrcck.type.Orientation;
import com.tornemex.usrcck.units.BstConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class BstConfigTest {

    @After
    public void tearDown() throws Exception {
        GameListener.resetManager();
    }

    @Test
    public void channelMarkerGivesPromotionAndOrientationGivesWindowSizes() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("", BstConfig.PROMOTE_TYPE);
        // The marker is written to a file, and the constructor reads it back and splits it at the
        // underscores: type 7, id 88, alliance ally.
        BstConfig.writeBstFile(app, "bst_7_88_ally");
        new BstConfig(app);
        assertEquals("bst_7_88_ally", BstConfig.CHANNEL_MODEL);
        assertEquals("7", BstConfig.PROMOTE_TYPE);
        assertEquals("88", BstConfig.PROMOTE_ID);
        assertEquals("ally", BstConfig.Alliance);

        DisplayMetrics dm = app.getResources().getDisplayMetrics();
        // Portrait takes four fifths of each side, so a height of 1000 pixels gives 800; the int
        // division drops any remainder.
        assertSame(Orientation.Portrait, BstConfig.getIsLandscape(app));
        assertEquals(dm.heightPixels * 4 / 5, BstConfig.getRechargeHeight(app));
        assertEquals(dm.widthPixels * 4 / 5, BstConfig.getRechargeWidth(app));

        ApplicationInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        // Meta-data named after the channel marker plus _Landscape, set to 1, switches to
        // landscape. Each call reads it again, and the sizes drop to three quarters, 750 for the
        // same height.
        info.metaData.putInt("bst_7_88_ally_Landscape", 1);
        assertSame(Orientation.Landscape, BstConfig.getIsLandscape(app));
        assertEquals(dm.heightPixels * 3 / 4, BstConfig.getRechargeHeight(app));
        assertEquals(dm.widthPixels * 3 / 4, BstConfig.getRechargeWidth(app));
    }

    @Test
    public void roleReportsReachTheAttributionSdkOnlyAfterKwaiInit() throws Exception {
        // The Kuaishou init flag is static and another test may have set it, so it is forced to
        // false first.
        Field init = BstConfig.class.getDeclaredField("isKuaishouInit");
        init.setAccessible(true);
        init.set(null, false);
        ShadowLog.reset();
        ProxyRole role = new ProxyRole();
        role.setRolelevel("12");
        role.setEventname("创建角色");
        BstConfig.upRoleInfo(role, role.getEventname());
        BstConfig.kwaiPay(6);
        // Before kwaiInit, role reports and pay are dropped without a log line.
        assertTrue(ShadowLog.getLogsForTag("TurboAgent").isEmpty());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BstConfig.kwaiInit(activity, "kw1", "game", "");
        BstConfig.upRoleInfo(role, role.getEventname());
        role.setEventname("升级");
        BstConfig.upRoleInfo(role, role.getEventname());
        // Creating a role logs its event name, while an upgrade logs the role level instead.
        assertEquals("init appId=kw1 appName=game channel=kwai debug=false", ShadowLog.getLogsForTag("TurboAgent").get(0).msg);
        assertEquals("onGameCreateRole 创建角色", ShadowLog.getLogsForTag("TurboAgent").get(1).msg);
        assertEquals("onGameUpgradeRole 12", ShadowLog.getLogsForTag("TurboAgent").get(2).msg);
        BstConfig.kwaiRegist();
        assertEquals("onRegister", ShadowLog.getLogsForTag("TurboAgent").get(3).msg);
    }

    @Test
    public void douyinRegistrationNeedsItsAppIdAndChannel() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BstConfig.translation(activity, "dy1", "game");
        // The init line is the second AppLog entry, at index 1.
        assertEquals("init appId=dy1 channel=game", ShadowLog.getLogsForTag("AppLog").get(1).msg);
        BstConfig.douyin_reg("wechat");
        // Registration is skipped while douyin_app_id and douyin_channel are unset.
        assertTrue(ShadowLog.getLogsForTag("GameReportHelper").isEmpty());
        BstConfig.douyin_app_id = "dy1";
        BstConfig.douyin_channel = "wechat";
        try {
            BstConfig.douyin_reg("wechat");
        } finally {
            BstConfig.douyin_app_id = "";
            BstConfig.douyin_channel = "";
        }
        assertEquals("onEventRegister wechat true", ShadowLog.getLogsForTag("GameReportHelper").get(0).msg);
    }
}
