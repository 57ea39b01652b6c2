package com.torsatro.qcfx.common.result;

/**
 * Stand-in for the game's channel framework: a login result handed to the game.
 */
public class LoginResult {

    public enum Type {
        SUCCESS, FAILED
    }

    public final Type type;
    public final String userId;
    public final String token;
    public final String data;

    public LoginResult(Type type) {
        this(type, "", "", "");
    }

    public LoginResult(Type type, String userId, String token, String data) {
        this.type = type;
        this.userId = userId;
        this.token = token;
        this.data = data;
    }

    @Override
    public String toString() {
        return "LoginResult{" + type + ", data=" + data + "}";
    }
}
