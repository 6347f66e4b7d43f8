package com.dorrivan.gamecenter.sdk.envelopes.bean;

/**
 * One red packet of an award section.
 */
public class RedPacketConfig {

    private String red_packet_id;
    private String title;
    private String tip;
    /**
     * 0: cannot receive yet, 1: can receive now, 2: received, 3: the activity has ended
     */
    private int status;

    public String getRed_packet_id() {
        return red_packet_id;
    }

    public String getTitle() {
        return title;
    }

    public String getTip() {
        return tip;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
