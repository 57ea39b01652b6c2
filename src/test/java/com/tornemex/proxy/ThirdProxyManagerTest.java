/*
 * Drives ThirdProxyManager through a subclass that records the pay calls passed on to the channel,
 * and through a ProxyCallback that records every callback as a text line. The manager's HTTP
 * helper is pointed at a local FxServer. setUp builds the subclass by class name and attaches the
 * recorder. It then runs onAppCreate and onActivityCreate before redirecting fx_domain, so the
 * shipped config is read first and then overridden. Server answers arrive on a request thread and
 * reach the callback through the main looper, so tests poll with awaitEvents. tearDown stops the
 * server and clears the SDK manager singleton so that no state carries into the next test.
 */
package com.tornemex.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;

import com.tornemex.usrcck.GameListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import fxserver.FxServer;

/**
 * ThirdProxyManager through a small channel plug-in, created by name as BstSDKManager creates one,
 * against the fx server stand-in on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class ThirdProxyManagerTest {

    /**
     * A channel plug-in: records what the bridge asks of its channel SDK.
     */
    public static class ChannelPlugin extends ThirdProxyManager {
        /**
         * Each pay call the bridge passes on to the channel, kept so a test can check that pay was
         * reached only after the server created the order.
         */
        final List<ProxyPay> paid = new ArrayList<>();

        @Override
        public void pay(ProxyRole proxyRole, ProxyPay proxyPay) {
            paid.add(proxyPay);
        }

        @Override
        public void protocol() {
        }

        @Override
        public void initSDK(Context context) {
        }

        @Override
        public void login() {
        }

        @Override
        public void logout() {
        }

        @Override
        public void switchAccount() {
        }

        @Override
        public void showFloat(boolean show) {
        }

        @Override
        public boolean exit() {
            return false;
        }
    }

    /**
     * BstSDKManager's side: each callback as a line.
     */
    static class Recorder implements ProxyCallback {
        final List<String> events = new ArrayList<>();

        public void onInit(boolean success, ProxyError e) {
            events.add("init:" + success);
        }

        public void onProtocol(boolean success) {
            events.add("protocol:" + success);
        }

        public void onLogin(boolean success, String data, ProxyError e) {
            events.add("login:" + success + ":" + data);
        }

        public void onChangeAccount(boolean success, String data, ProxyError e) {
            events.add("change:" + success + ":" + data);
        }

        public void onPay(boolean success, String data, ProxyError e) {
            events.add("pay:" + success + ":" + data);
        }

        public void onLogout(boolean success, ProxyError e) {
            events.add("logout:" + success);
        }

        public void doChangeAccount() {
            events.add("doChangeAccount");
        }

        public void onUpdateRole(boolean success, ProxyRole role, ProxyError e) {
            // Reads e.code, so the bridge must always pass a non-null ProxyError here; the code
            // carries the status the server returned for the role post.
            events.add("role:" + success + ":" + e.code);
        }

        public void onExit(boolean success) {
            events.add("exit:" + success);
        }
    }

    private FxServer server;
    private ChannelPlugin plugin;
    private Recorder recorder;

    @Before
    public void setUp() throws Exception {
        // The address actually used is read back below with getDomain, not taken from the 0 passed
        // here.
        server = new FxServer(0);
        // Created by class name, as BstSDKManager creates a plug-in, which needs ChannelPlugin to
        // be public and to have a no-argument constructor.
        plugin = (ChannelPlugin) Class.forName(ChannelPlugin.class.getName()).newInstance();
        recorder = new Recorder();
        plugin.setCallback(recorder);
        // onAppCreate must run before fx_domain is replaced, because it loads the shipped config
        // that sets fx_domain.
        plugin.onAppCreate(RuntimeEnvironment.getApplication());
        plugin.onActivityCreate(Robolectric.buildActivity(Activity.class).setup().get());
        plugin.mProxyHttpHelp.fx_domain = server.getDomain();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        GameListener.resetManager();
    }

    /**
     * Lets the request thread finish and its answer reach the UI thread.
     */
    private void awaitEvents(int count) throws InterruptedException {
        // Polls for at most 500 rounds of idling the main looper and sleeping 10 ms, about five
        // seconds, and stops early once count events exist. The assert then fails with the event
        // list if too few or too many arrived.
        for (int i = 0; i < 500 && recorder.events.size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(recorder.events.toString(), count, recorder.events.size());
    }

    private static ProxyLoginInfo channelUser(String uid) {
        ProxyLoginInfo info = new ProxyLoginInfo();
        info.setUid(uid);
        return info;
    }

    private static ProxyRole role(String roleId) {
        ProxyRole role = new ProxyRole();
        role.setServerid("s1");
        role.setRoleid(roleId);
        return role;
    }

    @Test
    public void readsTheShippedConfigAndRecordsTheProtocol() {
        ChannelPlugin fresh = new ChannelPlugin();
        fresh.onAppCreate(RuntimeEnvironment.getApplication());
        // These values come from the shipped config: game 1001, merchant 2001, and a local notify
        // URL and domain.
        assertEquals("1001", fresh.gameId);
        assertEquals("2001", fresh.merchant);
        assertEquals("http://127.0.0.1:8090/pay/notify", fresh.payCallbackUrl);
        assertEquals("http://127.0.0.1:8090", fresh.mProxyHttpHelp.fx_domain);

        // Agreeing stores isProtocol in the bstsdk preferences and passes the answer on unchanged.
        plugin.onProtocol(true);
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("bstsdk", Context.MODE_PRIVATE)
                .getBoolean("isProtocol", false));
        assertEquals("[protocol:true]", recorder.events.toString());
    }

    @Test
    public void channelLoginIsConfirmedByTheServer() throws Exception {
        // The channel uid is sent to the server, which answers with a fid; the fid becomes the
        // login callback's data, and the channel uid is kept as userId.
        plugin.onLogin(true, channelUser("cu1"), new ProxyError());
        awaitEvents(1);
        assertNotNull(plugin.fid);
        assertEquals("login:true:" + plugin.fid, recorder.events.get(0));
        assertEquals("cu1", plugin.userId);

        // A null channel uid is refused locally with a toast and no callback, so the test polls
        // for the toast and the event count stays at one.
        plugin.onLogin(true, channelUser(null), new ProxyError());
        for (int i = 0; i < 500 && ShadowToast.getTextOfLatestToast() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("渠道用户为空", ShadowToast.getTextOfLatestToast());
        assertEquals(1, recorder.events.size());

        // An empty gameId makes the server refuse, and the failure still carries the fid held from
        // the earlier login.
        plugin.gameId = "";
        plugin.onLogin(true, channelUser("cu1"), new ProxyError());
        awaitEvents(2);
        assertEquals("login:false:" + plugin.fid, recorder.events.get(1));

        plugin.gameId = "1001";
        plugin.onChangeAccount(true, channelUser("cu2"), new ProxyError());
        awaitEvents(3);
        assertEquals("change:true:" + plugin.fid, recorder.events.get(2));
        plugin.gameId = "";
        plugin.onChangeAccount(true, channelUser("cu3"), new ProxyError());
        awaitEvents(4);
        assertEquals("change:false:" + plugin.fid, recorder.events.get(3));
        // Switching to cu2 replaced fid, so the first event no longer matches the current fid.
        assertFalse(recorder.events.get(0).equals("login:true:" + plugin.fid));
    }

    @Test
    public void orderIsCreatedOnTheServerBeforePayAndRetriedFromTheDialog() throws Exception {
        ProxyPay pay = new ProxyPay();
        pay.setCp_order_id("cp-1");
        // An amount of 0 makes order creation fail. The failure is reported with the cp order id
        // and a failure dialog, and the channel's pay is never reached.
        pay.setOrder_amount(0);
        plugin.createOrder(pay, role("r1"));
        awaitEvents(1);
        assertEquals("pay:false:cp-1", recorder.events.get(0));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("充值失败", shadowOf(dialog).getTitle().toString());
        assertTrue(plugin.paid.isEmpty());

        // The dialog's retry reuses this same ProxyPay, so raising the amount here changes what
        // the retry sends.
        pay.setOrder_amount(6);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 500 && plugin.paid.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(1, plugin.paid.size());
        // A created order fills in fx_order_id, prefixed with the game id, plus a 32-character
        // sign and a timestamp, all before the channel's pay runs.
        assertTrue(pay.getFx_order_id().startsWith("FX1001-"));
        assertEquals(32, pay.getSign().length());
        assertNotNull(pay.getTimestamp());
    }

    @Test
    public void roleIsPostedAndTheServerStatusHandedOn() throws Exception {
        // Each event line carries e.code: 1 when the role is accepted, and 0 when the empty roleId
        // is rejected.
        plugin.onUpdateRole(true, role("r1"), new ProxyError());
        awaitEvents(1);
        plugin.onUpdateRole(true, role(""), new ProxyError());
        awaitEvents(2);
        assertEquals("[role:true:1, role:false:0]", recorder.events.toString());
    }

    @Test
    public void unreachableServerEndsInTheJsonErrorPath() throws Exception {
        // With the server stopped the request cannot complete. The failure comes back through the
        // JSON error path as a failed login with empty data, and fid is never set.
        server.stop();
        plugin.onLogin(true, channelUser("cu1"), new ProxyError());
        awaitEvents(1);
        assertEquals("login:false:", recorder.events.get(0));
        assertNull(plugin.fid);
    }
}
