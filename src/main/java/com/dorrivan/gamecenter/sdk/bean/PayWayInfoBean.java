/*
 * The result of a pay-way query: a status, a message and the list of pay ways.
 */
package com.dorrivan.gamecenter.sdk.bean;

import java.util.ArrayList;

/**
 * 支付方式查询结果
 */
public class PayWayInfoBean {

    private String info;
    /**
     * 0 表示支付已关闭
     */
    private int payStatus;
    /**
     * Starts empty: ParseUtil leaves it unset when an entry fails to parse.
     */
    private ArrayList<PayWayInfo> payWayInfoList = new ArrayList<>();

    public void setInfo(String info) {
        this.info = info;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public ArrayList<PayWayInfo> getPayWayInfoList() {
        return payWayInfoList;
    }

    /**
     * Replaces the list outright. Passing null makes getPayWayInfoList return null instead of the
     * initial empty list.
     */
    public void setPayWayInfoList(ArrayList<PayWayInfo> payWayInfoList) {
        this.payWayInfoList = payWayInfoList;
    }
}
