/*
 * Holds the channel login result: uid starts null, while token and ext start as empty strings, so
 * an unset ext is sent as "" by ProxyHttpHelp.postLogin.
 */
package com.tornemex.proxy;

public class ProxyLoginInfo {

    private String uid;
    private String token = "";
    private  String ext = "";

    public String getExt() {
        return ext;
    }
    public String getToken() {
        return token;
    }
    public String getUid() {
        return uid;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }
    public void setToken(String token) {
        this.token = token;
    }
    public void setUid(String uid) {
        this.uid = uid;
    }
}
