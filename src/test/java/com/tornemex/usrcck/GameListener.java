/*
 * Records every ChannelCallBackListener call as a line such as init:true or login:SUCCESS, made of
 * the callback's name and a result's type. It also keeps the last LoginResult so tests can read
 * its data. resetManager clears BstSDKManager's static instance field by reflection, and each
 * test's tearDown calls it.
 */
package com.tornemex.usrcck;

import com.torsatro.qcfx.common.channel.ChannelCallBackListener;
import com.torsatro.qcfx.common.result.LoginResult;
import com.torsatro.qcfx.common.result.PayResult;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The game's listener in tests: records each callback as a line.
 */
public class GameListener implements ChannelCallBackListener {
    public final List<String> events = new ArrayList<>();
    /**
     * Replaced on every login callback, whatever its type, so it always holds the most recent one.
     */
    public LoginResult lastLogin;

    @Override
    public void onInitResult(boolean success) {
        events.add("init:" + success);
    }

    @Override
    public void onLoginResult(LoginResult result) {
        lastLogin = result;
        events.add("login:" + result.type);
    }

    @Override
    public void onLogout() {
        events.add("logout");
    }

    @Override
    public void onPayResult(PayResult result) {
        events.add("pay:" + result.type);
    }

    @Override
    public void onReportRoleResult(boolean success) {
        events.add("role:" + success);
    }

    @Override
    public void onExit() {
        events.add("exit");
    }

    /**
     * The manager is a process-wide singleton; each test's BstApp must start a fresh one.
     */
    public static void resetManager() throws Exception {
        Field instance = BstSDKManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }
}
