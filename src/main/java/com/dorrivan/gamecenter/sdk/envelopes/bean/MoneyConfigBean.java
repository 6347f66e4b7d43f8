/*
 * Groups the award configs for the red-envelope categories, read from JSON objects keyed "1", "2"
 * and "3". getAwardConfigs gives callers such as AwardAdapter one list either way. An explicitly
 * set list is returned as is. Otherwise a list is built from whichever of the three keyed configs
 * are present.
 */
package com.dorrivan.gamecenter.sdk.envelopes.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MoneyConfigBean {
    /**
     * 角色升级配置
     */
    @SerializedName("1")
    private AwardConfigBean levelAwardConfig;

    /**
     * 充值相关配置
     */
    @SerializedName("2")
    private AwardConfigBean rechargeAwardConfig;

    /**
     * 任务相关配置
     */
    @SerializedName("3")
    private AwardConfigBean taskAwardConfig;

    /**
     * Has no SerializedName, so Gson fills it only from a JSON key named awardConfigs.
     */
    private ArrayList<AwardConfigBean> awardConfigs;

    public AwardConfigBean getLevelAwardConfig() {
        return levelAwardConfig;
    }

    public void setLevelAwardConfig(AwardConfigBean levelAwardConfig) {
        this.levelAwardConfig = levelAwardConfig;
    }

    public AwardConfigBean getRechargeAwardConfig() {
        return rechargeAwardConfig;
    }

    public void setRechargeAwardConfig(AwardConfigBean rechargeAwardConfig) {
        this.rechargeAwardConfig = rechargeAwardConfig;
    }

    public AwardConfigBean getTaskAwardConfig() {
        return taskAwardConfig;
    }

    public void setTaskAwardConfig(AwardConfigBean taskAwardConfig) {
        this.taskAwardConfig = taskAwardConfig;
    }

    public ArrayList<AwardConfigBean> getAwardConfigs() {
        // Without an explicit list, build a fresh one from the individual configs
        if (null == awardConfigs) {
            // Order is always level, then recharge, then task, with null entries skipped. With
            // only level and task present, the size is 2. A new list is built on every call, so
            // edits to it do not change this bean.
            ArrayList<AwardConfigBean> list = new ArrayList<>();
            if (null != levelAwardConfig) {
                list.add(levelAwardConfig);
            }
            if (null != rechargeAwardConfig) {
                list.add(rechargeAwardConfig);
            }
            if (null != taskAwardConfig) {
                list.add(taskAwardConfig);
            }
            return list;
        }
        return awardConfigs;
    }

    public void setAwardConfigs(ArrayList<AwardConfigBean> awardConfigs) {
        this.awardConfigs = awardConfigs;
    }
}
