/*
 * Copies a PayParams into seven final strings, so plugins get the purchase fields without holding
 * the channel's own bean. Each getter returns its field unchanged.
 */
package com.dorrivan.integrate.plugin;

import com.dorrivan.integrate.bean.PayParams;

/**
 * The purchase as plugins see it; money in yuan as decimal text.
 */
public class PluginPayParams {

    private final String productId;
    private final String productName;
    private final String money;
    private final String orderId;
    private final String roleId;
    private final String roleName;
    private final String serverId;

    /**
     * Reads each field once, so later changes to the PayParams are not seen here. A null params
     * throws on the first getter call.
     */
    public PluginPayParams(PayParams params) {
        this.productId = params.getProductId();
        this.productName = params.getProductName();
        this.money = params.getMoney();
        this.orderId = params.getOrderId();
        this.roleId = params.getRoleId();
        this.roleName = params.getRoleName();
        this.serverId = params.getServerId();
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getMoney() {
        return money;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getServerId() {
        return serverId;
    }
}
