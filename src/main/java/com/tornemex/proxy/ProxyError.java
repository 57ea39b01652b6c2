/*
 * A fresh instance holds code 0 and a null msg.
 */
package com.tornemex.proxy;

/**
 * A result's code and message, as the channel or the server gave them.
 */
public class ProxyError {
    public int code;
    public String msg;
}
