/*
 * Snapshots the role and server fields of a SubmitExtraDataParams into five final strings, the
 * form that the role-create and role-upgrade plugin callbacks receive.
 */
package com.dorrivan.integrate.plugin;

import com.dorrivan.integrate.bean.SubmitExtraDataParams;

/**
 * The role as plugins see it.
 */
public class PluginRoleParams {

    private final String roleId;
    private final String roleName;
    private final String roleLevel;
    private final String serverId;
    private final String serverName;

    /**
     * Copies at construction, and the level stays text as the source bean gives it. A null params
     * throws.
     */
    public PluginRoleParams(SubmitExtraDataParams params) {
        this.roleId = params.getRoleId();
        this.roleName = params.getRoleName();
        this.roleLevel = params.getRoleLevel();
        this.serverId = params.getServerId();
        this.serverName = params.getServerName();
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }
}
