/*
 * A mutable holder for one order. Each field is set on its own through a setter, and nothing is
 * checked, so a zero amount or a null orderId passes through unchanged. Being Serializable, a
 * whole DybPayInfo can be written into a Bundle or Intent extra and read back.
 */
package com.dorrivan.gamecenter.sdk.bean;

import java.io.Serializable;

/**
 * 支付信息。游戏填写商品和角色信息，DybSdkCenter.onPay 补充设备、渠道和账号，选择支付方式后写入 payWay/payName。
 */
public class DybPayInfo implements Serializable {

    /**
     * A fixed serialVersionUID lets a serialized copy still load after compatible changes to the
     * class's fields.
     */
    private static final long serialVersionUID = 1L;

    /**
     * An int, so a product id must be numeric to be held here.
     */
    private int productId;
    /**
     * 金额，单位分
     */
    private int money;
    private String orderId;
    private String callbackInfo;
    private String gameNotify;
    private String serverId;
    private String roleName;
    private String roleId;
    private String productName;
    /**
     * 下单时间，单位秒
     */
    private int orderCreateTime;
    private String deviceId;
    private String channel;
    private String subChannel;
    private String name;
    private String payName;
    /**
     * Null until a pay way has been chosen.
     */
    private String payWay;

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        // Amounts are in fen: 6.00 yuan is stored as 600.
        this.money = money;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getCallbackInfo() {
        return callbackInfo;
    }

    public void setCallbackInfo(String callbackInfo) {
        this.callbackInfo = callbackInfo;
    }

    public String getGameNotify() {
        return gameNotify;
    }

    public void setGameNotify(String gameNotify) {
        this.gameNotify = gameNotify;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public int getOrderCreateTime() {
        return orderCreateTime;
    }

    public void setOrderCreateTime(int orderCreateTime) {
        this.orderCreateTime = orderCreateTime;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getSubChannel() {
        return subChannel;
    }

    public void setSubChannel(String subChannel) {
        this.subChannel = subChannel;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPayName(String payName) {
        this.payName = payName;
    }

    public String getPayWay() {
        return payWay;
    }

    public void setPayWay(String payWay) {
        this.payWay = payWay;
    }
}
