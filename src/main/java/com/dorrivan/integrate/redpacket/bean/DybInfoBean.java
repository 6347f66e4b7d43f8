/*
 * Process-wide holder of the login result, the logged-in flag and the last reported role, read by
 * the red-packet code. Each setter simply replaces its field.
 */
package com.dorrivan.integrate.redpacket.bean;

import com.dorrivan.integrate.bean.LoginResult;
import com.dorrivan.integrate.bean.SubmitExtraDataParams;

/**
 * The account and role the red-packet requests are made for. UserManager stores the login,
 * SDKHelper.setDataSuccess the role.
 */
public class DybInfoBean {

    private static DybInfoBean instance;

    private LoginResult result;
    private SubmitExtraDataParams roleParams;
    /**
     * Kept apart from result: RedPacketManage.checkEnvelopes needs both this flag set and a
     * non-null result.
     */
    private boolean logined;

    private DybInfoBean() {
    }

    /**
     * Created lazily without synchronization; once made, every call returns the same object.
     */
    public static DybInfoBean getInstance() {
        if (instance == null) {
            instance = new DybInfoBean();
        }
        return instance;
    }

    public LoginResult getResult() {
        return result;
    }

    public void setResult(LoginResult result) {
        this.result = result;
    }

    public SubmitExtraDataParams getRoleParams() {
        return roleParams;
    }

    public void setRoleParams(SubmitExtraDataParams roleParams) {
        this.roleParams = roleParams;
    }

    public boolean isLogined() {
        return logined;
    }

    public void setLogined(boolean logined) {
        this.logined = logined;
    }
}
