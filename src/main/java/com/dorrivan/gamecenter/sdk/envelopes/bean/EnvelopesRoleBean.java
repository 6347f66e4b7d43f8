/*
 * Process-wide holder shared by the red-packet popups. The role fields the game reports and the
 * fetched config live on one lazily created instance, and each popup reads the config from it
 * while it is being built.
 */
package com.dorrivan.gamecenter.sdk.envelopes.bean;

/**
 * Holds the role last reported by the game and the red-packet config last fetched for it.
 * getEnvConfigBean is null until EnvelopesAction.envelopesConfig has succeeded.
 */
public class EnvelopesRoleBean {

    private static EnvelopesRoleBean instance;

    private String roleId;
    private String roleName;
    private String roleLevel;
    private String serverId;
    private String serverName;
    /**
     * ActivityRuleDialog, ShareDialog and WalletDetailsDlg dereference this in their constructors,
     * so it must be set before any of them is created.
     */
    private EnvConfigBean envConfigBean;

    private EnvelopesRoleBean() {
    }

    /**
     * Creates the instance on the first call, and later calls return that same object, so a value
     * set anywhere is seen everywhere.
     */
    public static EnvelopesRoleBean getInstance() {
        if (instance == null) {
            instance = new EnvelopesRoleBean();
        }
        return instance;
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

    public EnvConfigBean getEnvConfigBean() {
        return envConfigBean;
    }

    public void setEnvConfigBean(EnvConfigBean envConfigBean) {
        this.envConfigBean = envConfigBean;
    }
}
