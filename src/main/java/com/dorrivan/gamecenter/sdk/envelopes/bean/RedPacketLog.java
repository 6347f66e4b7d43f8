package com.dorrivan.gamecenter.sdk.envelopes.bean;

/**
 * One wallet record. Every field is text as the server sends it (for example money "+1.50"),
 * because each goes straight into a TextView.
 */
public class RedPacketLog {

    private String title;
    private String create_time;
    private String money;
    private String status;

    public String getTitle() {
        return title;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getMoney() {
        return money;
    }

    public String getStatus() {
        return status;
    }
}
