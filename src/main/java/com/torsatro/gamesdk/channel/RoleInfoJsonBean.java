/*
 * Holds a role report that the game sends as JSON, which Gson writes straight into the private
 * fields, since the class has no setters and only the default constructor. Every value is kept as
 * a String, including level, balance and power, so a level of 12 arrives as the text "12". A key
 * missing from the JSON leaves its field null, and each getter returns its field unchanged.
 */
package com.torsatro.gamesdk.channel;

/**
 * The game's role JSON, read by Gson.
 */
public class RoleInfoJsonBean {
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String roleBalance;
    private String partyRoleId;
    private String rolePower;
    private String vipLevel;
    private String roleGender;
    private String partyName;
    private String professionId;
    private String profession;
    private String friendList;
    private String eventName;

    public String getEventName() {
        return eventName;
    }

    public String getFriendList() {
        return friendList;
    }

    public String getPartyName() {
        return partyName;
    }

    public String getPartyRoleId() {
        return partyRoleId;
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
}
