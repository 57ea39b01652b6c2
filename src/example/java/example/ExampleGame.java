/*
 * Plays one whole session against the SDK under Robolectric, with the test acting as the user and
 * as the SDK's web pages. GameActivity both owns the channel and listens to it, so every result is
 * printed by the activity. The test builds the activity, whose onCreate initialises the channel.
 * It then goes through agreement, login, role report, pay and logout, draining the main looper
 * with idle() after steps that post work so callbacks print before the next step. page() finds the
 * SDK window among the activity's window views, and bridge() returns the object the page's script
 * calls, so calling its methods has the same effect.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.tornemex.usrcck.units.WebObject;
import com.torsatro.gamesdk.channel.ChannelImpl;
import com.torsatro.qcfx.common.channel.Channel;
import com.torsatro.qcfx.common.channel.ChannelCallBackListener;
import com.torsatro.qcfx.common.result.LoginResult;
import com.torsatro.qcfx.common.result.PayResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.HashMap;

/**
 * The example: a game whose Application is BstApp (from the manifest) and whose activity loads
 * ChannelImpl as its channel framework would, then agrees to the user agreement, logs in, reports a
 * role, pays and logs out, printing each callback. The SDK's web pages are played through the
 * "android" bridge: the login page answers with a user id, the pay page answers unpaid.
 * Run: mvn -q test -Pexample
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {

    public static class GameActivity extends Activity implements ChannelCallBackListener {
        final Channel channel = new ChannelImpl();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // An empty parameter map is passed, and the activity itself receives the result
            // through onInitResult.
            channel.init(this, new HashMap<>(), this);
        }

        public void onInitResult(boolean success) {
            System.out.println("game: onInitResult " + success);
        }

        public void onLoginResult(LoginResult result) {
            System.out.println("game: onLoginResult " + result);
        }

        public void onLogout() {
            System.out.println("game: onLogout");
        }

        public void onPayResult(PayResult result) {
            System.out.println("game: onPayResult " + result);
        }

        public void onReportRoleResult(boolean success) {
            System.out.println("game: onReportRoleResult " + success);
        }

        public void onExit() {
            System.out.println("game: onExit");
        }
    }

    /**
     * Runs the tasks queued on the main looper, so work the SDK posts, such as dialogs and
     * callbacks, has happened before the next step.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The page on screen in the SDK window: the recharge page when one is open, else the login page.
     */
    private static WebView page(Activity activity) {
        ShadowWindowManagerImpl windows = Shadow.extract(activity.getWindowManager());
        for (View view : windows.getViews()) {
            // The SDK window is the RelativeLayout whose child 2 is a WebView, which is where
            // LoginView puts its page.
            if (view instanceof RelativeLayout && ((RelativeLayout) view).getChildAt(2) instanceof WebView) {
                RelativeLayout root = (RelativeLayout) view;
                // showRecharge adds the recharge WebView after LoginView's five children: a login
                // window has 5 children, so index 2 is used; with a recharge page open there are
                // 6, so index 5 is used.
                return (WebView) root.getChildAt(root.getChildCount() > 5 ? 5 : 2);
            }
        }
        throw new IllegalStateException("no SDK window on screen");
    }

    private static WebObject bridge(WebView page) {
        System.out.println("page: " + shadowOf(page).getLastLoadedUrl());
        return (WebObject) shadowOf(page).getJavascriptInterface("android");
    }

    @Test
    public void play() throws Exception {
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        // setup() has run onCreate, so the agreement dialog is the latest AlertDialog; clicking
        // its positive button answers the agreement with yes.
        System.out.println("user agreement: " + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        game.channel.login(game, new HashMap<>(), game);
        WebObject loginPage = bridge(page(game));
        // Acts as the login page reporting user id 10086, then as the page closing its window.
        loginPage.sdk_login_success("10086");
        loginPage.hide_sdk_loginwindow();
        idle();

        game.channel.reportRoleInfo(game, "{\"serverId\":\"1\",\"serverName\":\"s1\",\"roleId\":\"r1\","
                + "\"roleName\":\"hero\",\"roleLevel\":\"1\",\"eventName\":\"创建角色\"}", game);
        // The keys match OrderJsonBean's fields, with amount and count as text; goodsDesc and
        // extrasParams are absent and so read as null.
        game.channel.pay(game, "{\"cpOrderID\":\"order-1\",\"amount\":\"6\",\"count\":\"1\",\"goodsID\":\"gem\","
                + "\"goodsName\":\"60 gems\",\"timestamp\":\"1700000000\",\"sign\":\"3c1f\"}", game);
        WebObject payPage = bridge(page(game));
        // Acts as the pay page reporting no payment, then as the page closing the recharge view
        // and the window.
        payPage.recharge_cancel();
        payPage.close_sdk_rechargewindow();
        idle();

        game.channel.logout(game, game);
        idle();
    }
}
