/*
 * Plain account record that the login flow fills from server replies, saves through
 * UserAccountUtil and reads back for automatic login and role reports; it holds no logic beyond
 * getters and setters.
 */
package com.dorrivan.gamecenter.sdk.bean;

/**
 * 账号信息。tokens 只来自服务器的本次回复，本地不保存。
 */
public class UserInfo {

    /**
     * Handed to the game as userId when login succeeds.
     */
    private long id;
    private String tokens;
    /**
     * Saved accounts are keyed by this name: onUserLoginSuccess skips saving when it is empty, and
     * submitRole sends it as the account name.
     */
    private String name;
    private String pwd;
    /**
     * 0 游客，1 手机，2 账号，3 微信，4 QQ
     */
    private int userType;
    /**
     * 1 表示已绑定手机
     */
    private int isBinding;
    /**
     * Exchanged through refreshToken for a fresh login. Automatic login is tried only when both
     * this and the name are non-empty.
     */
    private String accountToken;
    /**
     * 最近一次登录的时间，单位毫秒
     */
    private long loginTime;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTokens() {
        return tokens;
    }

    public void setTokens(String tokens) {
        this.tokens = tokens;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public int getIsBinding() {
        return isBinding;
    }

    public void setIsBinding(int isBinding) {
        this.isBinding = isBinding;
    }

    public String getAccountToken() {
        return accountToken;
    }

    public void setAccountToken(String accountToken) {
        this.accountToken = accountToken;
    }

    public long getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }
}
