/*
 * Registers this screen as the SDK listener before anything else. It then passes each lifecycle
 * event and activity result to the SDKDYB singleton. Start-up events are passed after the matching
 * super call, and tear-down events before it. Each callback is printed through print. A success
 * callback starts the next SDK call. Only buy() and quit() depend on outside taps.
 */
package com.dorrivan.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dorrivan.integrate.api.SDKDYB;
import com.dorrivan.integrate.bean.LoginResult;
import com.dorrivan.integrate.bean.PayParams;
import com.dorrivan.integrate.bean.SubmitExtraDataParams;
import com.dorrivan.integrate.bean.WxUserInfo;
import com.dorrivan.integrate.helper.SDKHelper;
import com.dorrivan.integrate.helper.SDKListener;

/**
 * A short example game: it does the host's part (listener, init, lifecycle) and calls the
 * integrate layer as a game would, printing every callback. Init leads to login, login to the
 * role data for entering the game, that to a WeChat auth check; buying and quitting wait for the
 * player (buy() and quit()).
 */
public class ExampleGameActivity extends Activity implements SDKListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener is set before init so that the init result reaches this activity, even if
        // it arrives during the init call itself.
        SDKHelper.setListener(this);
        SDKDYB.getInstance().init(this);
        // The SDK gets onCreate only after init has been given this activity.
        SDKDYB.getInstance().onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        SDKDYB.getInstance().onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SDKDYB.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        // Tear-down events reach the SDK while the activity has not yet left its current state.
        // Start-up events, by contrast, go after super.
        SDKDYB.getInstance().onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        SDKDYB.getInstance().onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        SDKDYB.getInstance().onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SDKDYB.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SDKDYB.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    private static void print(String line) {
        // All game output shares the [game] prefix so it can be told apart from the runner's
        // [player] lines.
        System.out.println("[game] " + line);
    }

    @Override
    public void onInitSuccess() {
        print("init success");
        // Login is chained to init success, so a failed init never leads to a login call.
        SDKDYB.getInstance().login();
    }

    @Override
    public void onInitFail() {
        print("init failed");
    }

    @Override
    public void onLoginSuccess(LoginResult result) {
        print("login success: user id " + result.getUserId() + ", token " + result.getAccountToken());
        SubmitExtraDataParams role = new SubmitExtraDataParams();
        // Submit type 1 with role r1001 on server s1. buy() reuses the same role and server ids,
        // so the order names the role reported here.
        role.setSubmitType(1);
        role.setRoleId("r1001");
        role.setRoleName("hero");
        role.setRoleLevel("12");
        role.setServerId("s1");
        role.setServerName("server1");
        SDKDYB.getInstance().submitExtraData(role);
    }

    @Override
    public void onLoginFail() {
        print("login failed");
    }

    @Override
    public void onLogout() {
        print("logout");
    }

    @Override
    public void onSetDataSuccess(SubmitExtraDataParams params) {
        print("role data accepted: " + params.getRoleName() + " level " + params.getRoleLevel());
        // The WeChat check starts only once the role data has been accepted. A login or init
        // failure never reaches it.
        SDKDYB.getInstance().checkWxAuth();
    }

    @Override
    public void onWxAuthSuccess(WxUserInfo info) {
        print("wechat auth: " + info.getNickname());
    }

    @Override
    public void onWxAuthFailed() {
        print("wechat auth failed");
    }

    /** The player taps the shop's buy button. */
    public void buy() {
        PayParams pay = new PayParams();
        pay.setProductId("1");
        pay.setChannelProductId("1");
        pay.setProductName("60 gems");
        pay.setMoney("6.00");
        // The order id is game- followed by the millisecond clock, so two taps in different
        // milliseconds give different ids.
        pay.setOrderId("game-" + System.currentTimeMillis());
        pay.setRoleId("r1001");
        pay.setRoleName("hero");
        pay.setServerId("s1");
        pay.setRoleBalance("0");
        // The result comes back later through onPaySuccess or onPayFail.
        SDKDYB.getInstance().pay(pay);
    }

    @Override
    public void onPaySuccess(PayParams params) {
        print("pay success: " + params.getOrderId());
    }

    @Override
    public void onPayFail() {
        print("pay failed (the order is unpaid)");
    }

    /** The player taps quit. */
    public void quit() {
        // This only asks the SDK to exit. onExitSuccess reports the outcome, and the activity is
        // not finished here.
        SDKDYB.getInstance().exit();
    }

    @Override
    public void onExitSuccess() {
        print("exit reached");
    }
}
