package com.torsatro.qcfx.common.channel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import java.util.HashMap;

/**
 * Stand-in for the game's channel framework, which loads a channel plug-in (ChannelImpl) and calls
 * it. Only the methods that ChannelImpl overrides, with plain bodies.
 */
public abstract class Channel {

    public void initChannel(String data) {
    }

    public String getSdkPlatform(Activity context) {
        return "";
    }

    public boolean isNeedUploadRealNameInfo() {
        return false;
    }

    public abstract void init(Activity context, HashMap<String, Object> productParams, ChannelCallBackListener listener);

    public abstract void login(Activity context, HashMap<String, Object> loginParams, ChannelCallBackListener listener);

    public abstract void pay(Activity context, String orderInfo, ChannelCallBackListener listener);

    public abstract void reportRoleInfo(Activity context, String roleInfo, ChannelCallBackListener listener);

    public abstract void logout(Activity context, ChannelCallBackListener listener);

    public void exit(Activity context, int requestCode, KeyEvent keyEvent) {
    }

    public void onCreate(Activity context, Bundle bundle) {
    }

    public void onNewIntent(Activity context, Intent intent) {
    }

    public void onStart(Activity context) {
    }

    public void onRestart(Activity context) {
    }

    public void onResume(Activity context) {
    }

    public void onPause(Activity context) {
    }

    public void onStop(Activity context) {
    }

    public void onDestroy(Activity context) {
    }

    public void onActivityResult(Activity context, int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(Activity context, int requestCode, String[] permissions, int[] grantResults) {
    }
}
