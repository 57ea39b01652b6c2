/*
 * Keeps one shared holder for the product settings, the signed-in user and the current game role,
 * reached through getInstance. It only stores references: each part stays null until its setter is
 * called, and a later set replaces the earlier object for every caller sharing the instance.
 */
package com.tornemex.usrcck.model;

/**
 * 用户数据中心
 */
public class UserInfoCenter {
    private static UserInfoCenter instance;
    private SdkProductInfo sdkProductInfo;
    private SdkUserInfo sdkUserInfo;
    private GameRoleData gameRoleData;

    public static UserInfoCenter getInstance() {

        // The instance is created on the first call, and every later call returns that same
        // object.
        if (instance == null) {
            instance = new UserInfoCenter();
        }
        return instance;
    }

    public GameRoleData getGameRoleData() {
        return gameRoleData;
    }

    public SdkProductInfo getSdkProductInfo() {
        return sdkProductInfo;
    }

    public SdkUserInfo getSdkUserInfo() {
        return sdkUserInfo;
    }

    /**
     * Replaces the stored role object; callers that kept the old reference will not see the new
     * one.
     */
    public void setGameRoleData(GameRoleData gameRoleData) {
        this.gameRoleData = gameRoleData;
    }

    public void setSdkProductInfo(SdkProductInfo sdkProductInfo) {
        this.sdkProductInfo = sdkProductInfo;
    }

    public void setSdkUserInfo(SdkUserInfo sdkUserInfo) {
        this.sdkUserInfo = sdkUserInfo;
    }
}
