/*
 * A plain holder of the role fields that SubmitAction.submitDyb sends, plus uname. Every field is
 * a String that starts null. submitAd uses only submitType and roleId from it.
 */
package com.dorrivan.gamecenter.sdk.bean;

/**
 * 上报给服务器的角色数据：角色信息加上当前登录账号名
 */
public class SubmitDataBean {

    /**
     * Put into the request body as text, without any conversion.
     */
    private String submitType;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String serverId;
    private String serverName;
    /**
     * Sent as uname by submitDyb only; submitAd leaves it out.
     */
    private String uname;

    public String getSubmitType() {
        return submitType;
    }

    public void setSubmitType(String submitType) {
        this.submitType = submitType;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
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

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }
}
