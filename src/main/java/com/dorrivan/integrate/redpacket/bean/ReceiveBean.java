/*
 * Gson model of the receive reply: only status and data.money are mapped. money stays a string so
 * that EnvRecord can prefix it with a sign as received.
 */
package com.dorrivan.integrate.redpacket.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of api/redPackReceive: {"code":200,"status":200,"data":{"money":"1.50"}}; money in yuan.
 */
public class ReceiveBean {

    private int status;

    @SerializedName("data")
    private DataBean dataBean;

    public int getStatus() {
        return status;
    }

    public DataBean getDataBean() {
        return dataBean;
    }

    public static class DataBean {
        private String money;

        public String getMoney() {
            return money;
        }
    }
}
