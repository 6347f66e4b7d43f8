package com.dorrivan.integrate.redpacket.bean;

import com.dorrivan.gamecenter.sdk.envelopes.bean.EnvConfigBean;

/**
 * Holds the red-packet config last loaded from the integrate red-packet server. Kept apart from
 * the gamecenter EnvelopesRoleBean, which holds the gateway's config.
 */
public class EnvelopesRoleBean {

    private static EnvelopesRoleBean instance;
    private EnvConfigBean envConfigBean;

    private EnvelopesRoleBean() {
    }

    public static EnvelopesRoleBean getInstance() {
        if (instance == null) {
            instance = new EnvelopesRoleBean();
        }
        return instance;
    }

    public EnvConfigBean getEnvConfigBean() {
        return envConfigBean;
    }

    public void setEnvConfigBean(EnvConfigBean envConfigBean) {
        this.envConfigBean = envConfigBean;
    }
}
