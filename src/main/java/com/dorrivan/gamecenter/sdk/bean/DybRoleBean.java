/*
 * A plain holder for one role report. Every field is a String that starts null, so no level or id
 * is parsed or range-checked here.
 */
package com.dorrivan.gamecenter.sdk.bean;

/**
 * 游戏上报的角色信息
 */
public class DybRoleBean {

    /**
     * ENTER_GAME、CREATE_ROLE 或 LEVEL_UP
     */
    private String submitType;
    private String roleId;
    /**
     * Kept as text, so "12" and "012" count as different levels.
     */
    private String roleLevel;
    private String roleName;
    private String serverId;
    private String serverName;

    public String getSubmitType() {
        return submitType;
    }

    /**
     * Stored exactly as given; nothing checks it against the three names above.
     */
    public void setSubmitType(String submitType) {
        this.submitType = submitType;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }
}
