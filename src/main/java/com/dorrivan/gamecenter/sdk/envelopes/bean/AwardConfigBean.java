package com.dorrivan.gamecenter.sdk.envelopes.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One award section of the "config" object (level, recharge or task): a tab name and its red
 * packets.
 */
public class AwardConfigBean {

    private String name;

    /**
     * Starts empty, so a section sent without packets still iterates.
     */
    @SerializedName("red_packet_config")
    private ArrayList<RedPacketConfig> redPacketConfigs = new ArrayList<>();

    public String getName() {
        return name;
    }

    public ArrayList<RedPacketConfig> getRedPacketConfigs() {
        return redPacketConfigs;
    }

    public void setRedPacketConfigs(ArrayList<RedPacketConfig> redPacketConfigs) {
        this.redPacketConfigs = redPacketConfigs;
    }
}
