/*
 * Unlike ProxyCallback, these results carry a ProxyLoginInfo or a cpOrderId; BstProxyManager
 * overrides them to turn the login info into its ext string before forwarding.
 */
package com.tornemex.proxy;

/**
 * Results that a channel SDK (or the SDK's web pages) hands to its manager.
 */
public interface SDKCallback {

    void onInit(boolean success, ProxyError e);

    void onProtocol(boolean success);

    void onLogin(boolean success, ProxyLoginInfo info, ProxyError e);

    void onChangeAccount(boolean success, ProxyLoginInfo info, ProxyError e);

    void onLogout(boolean success, ProxyError e);

    void onPay(boolean success, String cpOrderId, ProxyError e);

    void onUpdateRole(boolean success, ProxyRole roleInfo, ProxyError e);

    void onExit(boolean hasExitDialog);
}
