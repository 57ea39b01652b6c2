/*
 * Runs the SDK as a game does. ChannelImpl calls go in, GameListener records what comes back, and
 * each web page's part is played by calling the WebObject registered under the android name on
 * that page's WebView. The SDK window is found among the views on the activity's window manager;
 * its third child is a RoundWebView holding the login page, and a pay page is added after the
 * first five children. Most calls post to the main looper, so tests idle it before checking
 * events. tearDown clears the manager singleton so each test starts fresh.
 */
package com.tornemex.usrcck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.tornemex.usrcck.login.LoginView;
import com.tornemex.usrcck.units.WebObject;
import com.torsatro.gamesdk.channel.ChannelImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * The SDK's jobs as a game runs them: ChannelImpl calls, the web pages' part played through the
 * "android" bridge.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelJobsTest {

    /**
     * A role report as the game sends it; reporting it is what supplies a later pay with its
     * server and role ids.
     */
    private static final String ROLE = "{\"serverId\":\"s1\",\"serverName\":\"一服\",\"roleId\":\"r9\","
            + "\"roleName\":\"hero\",\"roleLevel\":\"12\",\"eventName\":\"创建角色\"}";
    /**
     * An order whose amount, timestamp and sign go straight into the pay page URL; tests change
     * the amount or sign to make the order unreadable or refused.
     */
    private static final String ORDER = "{\"cpOrderID\":\"cp-1\",\"amount\":\"6.0\",\"count\":\"1\","
            + "\"goodsID\":\"g1\",\"goodsName\":\"gems\",\"timestamp\":\"1700000000\",\"sign\":\"abc\"}";

    private Activity activity;
    private ChannelImpl channel;
    private GameListener game;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        channel = new ChannelImpl();
        game = new GameListener();
    }

    @After
    public void tearDown() throws Exception {
        GameListener.resetManager();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void initAgreed() {
        channel.init(activity, new HashMap<>(), game);
        // Accepting the first-run agreement dialog is what lets init report success.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private List<View> windows() {
        ShadowWindowManagerImpl wm = Shadow.extract(activity.getWindowManager());
        return wm.getViews();
    }

    /**
     * The SDK window's root while it is on screen, else null.
     */
    private RelativeLayout sdkWindow() {
        for (View view : windows()) {
            if (view instanceof RelativeLayout && ((RelativeLayout) view).getChildAt(2) instanceof LoginView.RoundWebView) {
                return (RelativeLayout) view;
            }
        }
        // Null means no SDK window is on screen, as after a hide, a close or onDestroy.
        return null;
    }

    private WebView pageView() {
        RelativeLayout root = sdkWindow();
        // the login page's WebView is the third child; a recharge WebView is added after the five
        return (WebView) root.getChildAt(root.getChildCount() > 5 ? 5 : 2);
    }

    private WebObject bridge(WebView webView) {
        // The object the pages call; its methods run as if JavaScript had invoked them.
        return (WebObject) shadowOf(webView).getJavascriptInterface("android");
    }

    /**
     * Returns the login page's WebView, which stays with the SDK after its window is hidden.
     */
    private WebView loggedIn(String uid) throws Exception {
        initAgreed();
        channel.login(activity, new HashMap<>(), game);
        WebView page = pageView();
        bridge(page).sdk_login_success(uid);
        bridge(page).hide_sdk_loginwindow();
        idle();
        return page;
    }

    @Test
    public void initAsksForAgreementOnceAndFailsWithoutBstApp() throws Exception {
        initAgreed();
        // The agreement is stored in the bstsdk preferences, which is why it is asked for only
        // once.
        assertEquals(Arrays.asList("init:true"), game.events);
        assertTrue(activity.getSharedPreferences("bstsdk", Context.MODE_PRIVATE).getBoolean("isProtocol", false));

        AlertDialog agreement = ShadowAlertDialog.getLatestAlertDialog();
        // A second init finds the agreement already stored, shows no new dialog and succeeds
        // again.
        new ChannelImpl().init(activity, new HashMap<>(), game);
        idle();
        assertSame(agreement, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(Arrays.asList("init:true", "init:true"), game.events);

        // With the manager singleton cleared, init has no manager from BstApp and reports failure.
        GameListener.resetManager();
        new ChannelImpl().init(activity, new HashMap<>(), game);
        idle();
        assertEquals("init:false", game.events.get(2));
    }

    @Test
    public void payAndRoleReportRefuseWhatTheyCannotRead() {
        // The agreement is never accepted here, so init sends no event and no login exists.
        channel.init(activity, new HashMap<>(), game);
        channel.pay(activity, ORDER, game);
        channel.reportRoleInfo(activity, "not json", game);
        channel.reportRoleInfo(activity, ROLE, game);
        channel.pay(activity, "{broken", game);
        channel.pay(activity, ORDER.replace("6.0", "six"), game);
        idle();
        // The first pay fails because no role or login exists yet, and the valid role report sends
        // no event. The unreadable role, the broken JSON and the amount given as the text six each
        // report failure.
        assertEquals(Arrays.asList("pay:FAILED", "role:false", "pay:FAILED", "pay:FAILED"), game.events);
        assertNull(sdkWindow());
    }

    @Test
    public void loginPageCarriesTheParamsAndAnswersTheGame() throws Exception {
        initAgreed();
        channel.login(activity, new HashMap<>(), game);
        WebView page = pageView();
        String url = shadowOf(page).getLastLoadedUrl();
        // The login URL carries app_id and client_key from the manifest config, followed by an
        // agent_id.
        assertTrue(url, url.startsWith("http://127.0.0.1:8080/sdk/login?app_id=1001&client_key=bstsdk-demo-client-key&agent_id="));

        // A loading value of 1 shows the progress dialog and 0 dismisses it.
        bridge(page).loading(1, "登录中");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        bridge(page).loading(0, "");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // A page failure and a later success each reach the game; the success data is JSON holding
        // the uid.
        bridge(page).sdk_login_fail(3, "wrong password");
        bridge(page).sdk_login_success("u42");
        idle();
        assertEquals(Arrays.asList("init:true", "login:FAILED", "login:SUCCESS"), game.events);
        assertTrue(game.lastLogin.data, game.lastLogin.data.contains("\"uid\":\"u42\""));

        bridge(page).hide_sdk_loginwindow();
        assertNull(sdkWindow());
    }

    @Test
    public void roleThenPayOpensThePayPageAndReportsItsAnswers() throws Exception {
        WebView loginPage = loggedIn("u42");
        channel.reportRoleInfo(activity, ROLE, game);
        // The role goes to the hidden login page as evaluated JavaScript, and the create-role
        // event goes to the attribution log.
        assertTrue(shadowOf(loginPage).getLastEvaluatedJavascript().contains("\"roleid\":\"r9\""));
        assertTrue(ShadowLog.getLogsForTag("TurboAgent").toString().contains("onGameCreateRole 创建角色"));

        channel.pay(activity, ORDER, game);
        WebView payPage = pageView();
        String url = shadowOf(payPage).getLastLoadedUrl();
        // The pay URL joins the order fields with the serverid and roleid of the reported role.
        assertTrue(url, url.startsWith("http://127.0.0.1:8080/sdk/pay?app_id=1001&cp_order_id=cp-1&order_amount=6.0"));
        assertTrue(url, url.contains("&timestamp=1700000000&sign=abc&serverid=s1&roleid=r9"));

        shadowOf(activity).clearNextStartedActivities();
        // A weixin link is handed to the system as an activity with that scheme, and the page does
        // not load it.
        assertTrue(shadowOf(payPage).getWebViewClient().shouldOverrideUrlLoading(payPage, "weixin://wap/pay?prepayid=1"));
        assertEquals("weixin", shadowOf(activity).getNextStartedActivity().getScheme());
        assertTrue(shadowOf(payPage).getWebViewClient().shouldOverrideUrlLoading(payPage, "https://example.com/x"));
        // Other outside links also open in an activity, and the page stays on the pay URL.
        assertEquals("https://example.com/x", shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals(url, shadowOf(payPage).getLastLoadedUrl());
        // A link on the SDK domain loads inside the page.
        shadowOf(payPage).getWebViewClient().shouldOverrideUrlLoading(payPage, "http://127.0.0.1:8080/sdk/pay/qr");
        assertEquals("http://127.0.0.1:8080/sdk/pay/qr", shadowOf(payPage).getLastLoadedUrl());

        // The url from a created order is loaded as the next page, so the page is read again from
        // the window.
        bridge(payPage).js_create_order_success_callback("{\"url\":\"http://127.0.0.1:8080/cashier/7\"}");
        payPage = pageView();
        assertEquals("http://127.0.0.1:8080/cashier/7", shadowOf(payPage).getLastLoadedUrl());

        // Only status 1 counts as paid, and it reports the amount to the attribution log. A
        // cancel, a failure status and an unreadable answer all report failure.
        bridge(payPage).sdk_recharge_success("{\"status\":1}");
        bridge(payPage).recharge_cancel();
        bridge(payPage).sdk_recharge_fail("{\"status\":5,\"msg\":\"no\"}");
        bridge(payPage).sdk_recharge_fail("not json");
        idle();
        assertEquals(Arrays.asList("init:true", "login:SUCCESS", "pay:SUCCESS", "pay:FAILED", "pay:FAILED", "pay:FAILED"), game.events);
        assertTrue(ShadowLog.getLogsForTag("TurboAgent").toString().contains("onPay 6.0"));

        bridge(payPage).close_sdk_rechargewindow();
        assertNull(sdkWindow());

        // An empty sign is refused before any window opens; its event is the seventh, at index 6.
        channel.pay(activity, ORDER.replace("\"sign\":\"abc\"", "\"sign\":\"\""), game);
        idle();
        assertEquals("pay:FAILED", game.events.get(6));
        assertNull(sdkWindow());
    }

    @Test
    public void logoutClearsTheRoleSoPayFails() throws Exception {
        loggedIn("u42");
        channel.reportRoleInfo(activity, ROLE, game);
        // Logout tells the game and clears the role, so the next pay fails without opening a
        // window.
        channel.logout(activity, game);
        idle();
        channel.pay(activity, ORDER, game);
        assertEquals(Arrays.asList("init:true", "login:SUCCESS", "logout", "pay:FAILED"), game.events);
        assertNull(sdkWindow());
    }

    @Test
    public void reloginFromThePageShowsTheLoginWindowAgain() throws Exception {
        loggedIn("u1");
        // Changing account sends a logout and shows the login page again. A relogin from the page
        // sends a second logout before the new login succeeds.
        BstSDKManager.getInstance().SdkChangeAccount();
        idle();
        WebView page = pageView();
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("/sdk/login?"));
        bridge(page).relogin();
        bridge(pageView()).sdk_login_success("u2");
        idle();
        assertEquals(Arrays.asList("init:true", "login:SUCCESS", "logout", "logout", "login:SUCCESS"), game.events);
        assertTrue(game.lastLogin.data.contains("\"uid\":\"u2\""));
    }

    @Test
    public void backPressedNoKeepsTheGameAndThePageCanExit() throws Exception {
        initAgreed();
        BstSDKManager.getInstance().onBackPressed();
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button reads 否, and choosing it keeps the game running with no exit event.
        assertEquals("否", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(Arrays.asList("init:true"), game.events);

        channel.login(activity, new HashMap<>(), game);
        // A call to exit_app from a page tells the game to exit.
        bridge(pageView()).exit_app();
        idle();
        assertEquals(Arrays.asList("init:true", "exit"), game.events);
    }

    @Test
    public void floatButtonOpensTheUserCentreOnlyWhenLoggedIn() throws Exception {
        initAgreed();
        BstSDKManager.getInstance().showFloat(true);
        idle();
        Button button = floatButton();
        // Before login the button only shows a toast and opens no window.
        button.performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertNull(sdkWindow());

        channel.login(activity, new HashMap<>(), game);
        bridge(pageView()).sdk_login_success("u42");
        bridge(pageView()).hide_sdk_loginwindow();
        button.performClick();
        // After login the button opens the user centre page for the app id.
        assertTrue(shadowOf(pageView()).getLastLoadedUrl().startsWith("http://127.0.0.1:8080/sdk/user?app_id=1001"));

        // A page can hide the float button, which removes it from the window manager.
        bridge(pageView()).show_float_view("false");
        assertNull(floatButton());
    }

    private Button floatButton() {
        // Returns the first Button among the window views, which is the float button while it is
        // shown.
        for (View view : windows()) {
            if (view instanceof Button) {
                return (Button) view;
            }
        }
        return null;
    }

    @Test
    public void noticeShowsAndRemovesItsPage() throws Exception {
        initAgreed();
        channel.login(activity, new HashMap<>(), game);
        bridge(pageView()).notice("http://127.0.0.1:8080/notice/1");
        WebView notice = null;
        // The notice is a WebView window of its own; the loop keeps the last WebView it finds.
        for (View view : windows()) {
            if (view instanceof WebView) {
                notice = (WebView) view;
            }
        }
        assertNotNull(notice);
        assertEquals("http://127.0.0.1:8080/notice/1", shadowOf(notice).getLastLoadedUrl());
        bridge(notice).removeNotice();
        assertNull(notice.getParent());
    }

    @Test
    public void cutScreenSavesAPngToThePictures() throws Exception {
        initAgreed();
        channel.login(activity, new HashMap<>(), game);
        idle();
        bridge(pageView()).cutScreen();
        // The screenshot is a non-empty PNG in the public Pictures folder, and the toast names its
        // path.
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].getName().endsWith(".png"));
        assertTrue(files[0].length() > 0);
        assertTrue(ShadowToast.getTextOfLatestToast().contains(files[0].getAbsolutePath()));
        // The clock moves on one second before the manager's own screenshot, which must then add a
        // second file rather than replace the first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        BstSDKManager.getInstance().screenshot();
        idle();
        assertEquals(2, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles().length);
    }

    @Test
    public void onDestroyRemovesTheSdkWindows() throws Exception {
        initAgreed();
        channel.login(activity, new HashMap<>(), game);
        BstSDKManager.getInstance().showFloat(true);
        idle();
        assertNotNull(sdkWindow());
        // onDestroy removes both the SDK window and the float button from the window manager.
        channel.onDestroy(activity);
        assertNull(sdkWindow());
        assertNull(floatButton());
    }
}
