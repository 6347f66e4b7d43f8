package com.dorrivan.integrate.bean;

/**
 * The logged-in account as the game and the red-packet server see it.
 */
public class LoginResult {

    private final String userId;
    private final String accountToken;

    public LoginResult(String userId, String accountToken) {
        this.userId = userId;
        this.accountToken = accountToken;
    }

    public String getUserId() {
        return userId;
    }

    public String getAccountToken() {
        return accountToken;
    }
}
