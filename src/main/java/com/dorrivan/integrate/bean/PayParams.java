/*
 * Holds one purchase as plain mutable fields, each with a getter and setter. SDKDYB.pay hands it
 * to the plugins and to the lower SDK. SDKHelper.paySuccess passes the object it is given to the
 * plugins and then to the game's listener.
 */
package com.dorrivan.integrate.bean;

/**
 * A purchase as the game describes it. money is in yuan as decimal text, e.g. "6.00"; productId
 * must be integer text.
 */
public class PayParams {

    /**
     * Integer text, per the class rule. Like every field here, it stays null until set, and no
     * setter parses or checks its value.
     */
    private String productId;
    private String channelProductId;
    private String productName;
    /**
     * Yuan as decimal text such as "6.00", unlike SdkUtil.fen2yuan's integer fen; 600 fen formats
     * to this same "6.00".
     */
    private String money;
    private String orderId;
    private String roleId;
    private String roleName;
    private String serverId;
    private String roleBalance;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getChannelProductId() {
        return channelProductId;
    }

    public void setChannelProductId(String channelProductId) {
        this.channelProductId = channelProductId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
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

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getRoleBalance() {
        return roleBalance;
    }

    public void setRoleBalance(String roleBalance) {
        this.roleBalance = roleBalance;
    }
}
