/*
 * Describes the player's game role for server uploads: server, role, guild, profession, friends
 * and the current event, all kept as strings. Four getters fill defaults through fmtNull:
 * rolebalance, viplevel and rolepower give "0" and rolelevel gives "1" when unset or empty, so
 * these always have a value in requests. The other getters return the stored value, which may be
 * null. toString writes all seventeen fields to JSON for logging.
 */
package com.tornemex.proxy;

import android.text.TextUtils;

import org.json.JSONObject;

public class ProxyRole {
    // 服务器ID
    private String serverid;
    // 服务器名称
    private String servername;
    // 角色ID
    private String roleid;
    // 角色名称
    private String rolename;
    // 角色金额，默认0
    private String rolebalance;
    // VIP等级，默认0
    private String viplevel;
    // 角色等级,默认1
    private String rolelevel;
    // 帮派（工会）ID
    private String partyid;
    // 帮派（工会）名称
    private String partyname;
    //玩家性别
    private String rolegender;
    // 战力，默认0
    private String rolepower;
    // 帮派（工会）角色ID
    private String partyroleid;
    // 帮派（工会）角色名称
    private String partyrolename;
    // 角色职业ID
    private String professionid;
    // 角色职业名称
    private String profession;
    // 好友关系
    private String friendlist;
    // 当前事件
    private String eventname;

    /**
     * Treats null and "" alike: either returns def.
     */
    private String fmtNull(String data, String def) {
        return TextUtils.isEmpty(data) ? def : data;
    }

    /**
     * Appears only in toString; the role bodies built by ProxyHttpHelp do not include it.
     */
    public String getEventname() {
        return eventname;
    }

    /**
     * Passed through as one string value, not parsed into a JSON array.
     */
    public String getFriendlist() {
        return friendlist;
    }

    public String getPartyid() {
        return partyid;
    }

    public String getPartyname() {
        return partyname;
    }

    public String getPartyroleid() {
        return partyroleid;
    }

    public String getPartyrolename() {
        return partyrolename;
    }

    public String getProfession() {
        return profession;
    }

    public String getProfessionid() {
        return professionid;
    }

    public String getRolebalance() {
        // Example: a balance never set, or set to "", reads as "0"; "250" reads as "250".
        return fmtNull(rolebalance,"0");
    }

    public String getRolegender() {
        return rolegender;
    }

    public String getRoleid() {
        return roleid;
    }

    public String getRolelevel() {
        // Defaults to "1" rather than "0", so an unset level reads as level 1.
        return fmtNull(rolelevel,"1");
    }

    public String getRolename() {
        return rolename;
    }

    public String getRolepower() {
        return fmtNull(rolepower,"0");
    }

    public String getServerid() {
        return serverid;
    }

    public String getServername() {
        return servername;
    }

    public String getViplevel() {
        return fmtNull(viplevel,"0");
    }

    public void setEventname(String eventname) {
        this.eventname = eventname;
    }

    public void setFriendlist(String friendlist) {
        this.friendlist = friendlist;
    }

    public void setPartyid(String partyid) {
        this.partyid = partyid;
    }

    public void setPartyname(String partyname) {
        this.partyname = partyname;
    }

    public void setPartyroleid(String partyroleid) {
        this.partyroleid = partyroleid;
    }

    public void setPartyrolename(String partyrolename) {
        this.partyrolename = partyrolename;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public void setProfessionid(String professionid) {
        this.professionid = professionid;
    }

    public void setRolebalance(String rolebalance) {
        this.rolebalance = rolebalance;
    }

    public void setRolegender(String rolegender) {
        this.rolegender = rolegender;
    }

    public void setRoleid(String roleid) {
        this.roleid = roleid;
    }

    public void setRolelevel(String rolelevel) {
        this.rolelevel = rolelevel;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }

    public void setRolepower(String rolepower) {
        this.rolepower = rolepower;
    }

    public void setServerid(String serverid) {
        this.serverid = serverid;
    }

    public void setServername(String servername) {
        this.servername = servername;
    }

    public void setViplevel(String viplevel) {
        this.viplevel = viplevel;
    }

    /**
     * org.json removes keys whose value is null, so unset plain fields are missing from the output
     * while the four defaulted fields always appear.
     */
    @Override
    public String toString() {
        try {
            JSONObject o = new JSONObject();
            o.put("serverid", getServerid());
            o.put("servername", getServername());
            o.put("roleid", getRoleid());
            o.put("rolename", getRolename());
            o.put("rolebalance", getRolebalance());
            o.put("viplevel", getViplevel());
            o.put("rolelevel", getRolelevel());
            o.put("partyid", getPartyid());
            o.put("partyname", getPartyname());
            o.put("rolegender", getRolegender());
            o.put("rolepower", getRolepower());
            o.put("partyroleid", getPartyroleid());
            o.put("partyrolename", getPartyrolename());
            o.put("professionid", getProfessionid());
            o.put("profession", getProfession());
            o.put("friendlist", getFriendlist());
            o.put("eventname", getEventname());
            return o.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when JSON building throws; returns the default class-and-hash string.
        return super.toString();
    }
}
