/*
 * Each result carries a success flag and, where it applies, a data string and a ProxyError;
 * BstProxyManager sends the login info's ext as login data and an empty string on failure.
 */
package com.tornemex.proxy;

/**
 * How a manager reports to BstSDKManager.
 */
public interface ProxyCallback {

    void onInit(boolean success, ProxyError proxyError);

    void onProtocol(boolean success);

    void onLogin(boolean success, String data, ProxyError proxyError);

    void onChangeAccount(boolean success, String data, ProxyError proxyError);

    void onPay(boolean success, String data, ProxyError proxyError);

    void onLogout(boolean success, ProxyError proxyError);

    void doChangeAccount();

    void onUpdateRole(boolean success, ProxyRole proxyRole, ProxyError proxyError);

    void onExit(boolean success);
}
