/*
 * Holds one snapshot of a game role's attributes, plus the event that prompted it, as plain
 * mutable strings with getters and setters and no checks. The nested Event class lists the string
 * codes that eventName can carry, such as "2" for login and "99" for leaving the game. Numeric
 * facts such as level, VIP level, power and balance are kept as text too, so any parsing is left
 * to whoever reads them.
 */
package com.tornemex.usrcck.model;

/**
 * No constructor is declared, so a new instance starts with every field null and is filled in
 * field by field through the setters.
 */
public class GameRoleData {

    /**
     * Meant to hold one of the Event codes, but setEventName stores any string it is given.
     */
    private String eventName;//事件类型
    /**
     * Event is an inner class, yet it only declares static final String constants, so the codes
     * are read as GameRoleData.Event.online without any instance. The codes are not contiguous: 1
     * to 4, then 10 for payment and 99 for leaving the game.
     */
    public class Event{
        /**
         * 未知事件，不能识别事件类型
         */
        public static final String unknown = "1";
        /**
         * 登录
         */
        public static final String online = "2";
        /**
         * 创建角色
         */
        public static final String create = "3";
        /**
         * 角色升级
         */
        public static final String upleve = "4";
        /**
         * 充值
         */
        public static final String pay = "10";
        /**
         * 退出游戏
         */
        public static final String offline = "99";

    }

    /**
     *  游戏服务器id
     */
    private String serverId;

    /**
     * 游戏服务器名称
     */
    private String serverName;

    /**
     * 游戏角色ID(或用户ID)
     */
    private String roleId;

    /**
     * 游戏角色名（或用户名）
     */
    private String roleName;

    /**
     * VIP等级
     */
    private String vipLevel;

    /**
     * 帮派ID
     */
    private String partyId;

    /**
     * 帮派名称
     */
    private String partyName;


    /**
     * 游戏角色等级
     */
    private String roleLevel;

    /**
     * 用户所属的关系ID(游戏中的职业ID或角色ID)
     */
    private String professionId;

    /**
     * 用户所属的关系(游戏中的职业或角色名称)
     */
    private String profession;

    /**
     * 用户所在帮派中的关系ID(游戏中的帮派职业ID)
     */
    private String partyRoleId;

    /**
     * 用户所在帮派中的关系名称(游戏中的帮派职业名称)
     */
    private String partyRoleName;
    /**
     * 用户性别(游戏中玩家性别)
     */
    private String roleGender;
     /**
     *用户当前战斗力（游戏中玩家力量值）
     */
    private String rolePower;

    /**
     * 用户可用数游戏币（游戏中玩家货币余额）
     */
    private String roleBalance;

    /**
     * 好友列表
     */
    private String friendList;

    /**
     * Each getter returns the stored value as it is, which is null until the matching setter has
     * been called.
     */
    public String getEventName() {
        return eventName;
    }

    /**
     * The friend list is kept as a single string; this class gives it no structure.
     */
    public String getFriendList() {
        return friendList;
    }

    public String getPartyId() {
        return partyId;
    }

    public String getPartyName() {
        return partyName;
    }

    public String getPartyRoleId() {
        return partyRoleId;
    }

    public String getPartyRoleName() {
        return partyRoleName;
    }

    public String getProfession() {
        return profession;
    }

    public String getProfessionId() {
        return professionId;
    }

    public String getRoleBalance() {
        return roleBalance;
    }

    public String getRoleGender() {
        return roleGender;
    }

    public String getRoleId() {
        return roleId;
    }

    /**
     * Role level is text, so a caller that needs a number must parse it, and a non-numeric value
     * fails at that point rather than here.
     */
    public String getRoleLevel() {
        return roleLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRolePower() {
        return rolePower;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    /**
     * Each setter stores its argument unchanged; null and empty strings are accepted and overwrite
     * any earlier value.
     */
    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setFriendList(String friendList) {
        this.friendList = friendList;
    }

    public void setPartyId(String partyId) {
        this.partyId = partyId;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public void setPartyRoleId(String partyRoleId) {
        this.partyRoleId = partyRoleId;
    }

    public void setPartyRoleName(String partyRoleName) {
        this.partyRoleName = partyRoleName;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public void setProfessionId(String professionId) {
        this.professionId = professionId;
    }

    public void setRoleBalance(String roleBalance) {
        this.roleBalance = roleBalance;
    }

    public void setRoleGender(String roleGender) {
        this.roleGender = roleGender;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRolePower(String rolePower) {
        this.rolePower = rolePower;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }
}
