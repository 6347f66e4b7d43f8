/*
 * Sends init, registration and purchase events to the ByteDance AppLog SDK, using the app name,
 * channel, aid and money limit read from DybCommonInfo. init sets AppLog up only when a usable aid
 * is configured. setRegister and onPay report through GameReportHelper.
 */
package com.dorrivan.gamecenter.sdk.utils;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.InitConfig;
import com.dorrivan.gamecenter.sdk.bean.DybCommonInfo;

/**
 * 提交头条数据
 *
 */
public class ToutiaoUtil {

    public static void init(Application application) {
        String toutiaoAppName = DybCommonInfo.getCommonInfo().getTouTiaoAppName();
        String toutiaoChannel = DybCommonInfo.getCommonInfo().getTouTiaoAppChannel();
        String toutiaoAid = DybCommonInfo.getCommonInfo().getTouTiaoAid();
        Log.i("DybSdk", "toutiaoAppName=" + toutiaoAppName + ",toutiaoChannel=" + toutiaoChannel + ",toutiaoAid=" + toutiaoAid);
        // An empty aid or "0" skips AppLog setup and logs the failure message instead.
        if (!TextUtils.isEmpty(toutiaoAid) && !"0".equals(toutiaoAid)) {
            InitConfig config = new InitConfig(toutiaoAid, toutiaoChannel);
            config.setUriConfig(0);
            AppLog.setEnableLog(true);
            config.setEnablePlay(true);
            AppLog.init(application, config);
            Log.i("DybSdk", application.getString(ResourceUtil.getString("dyb_submit_toutiao_success")));
        } else {
            Log.i("DybSdk", application.getString(ResourceUtil.getString("dyb_submit_toutiao_failed")));
        }
    }

    public static void setRegister(boolean isRegister) {
        // Only an empty aid suppresses the event here; "0" still reports.
        if (!TextUtils.isEmpty(DybCommonInfo.getCommonInfo().getTouTiaoAid())) {
            Log.i("DybSdk", "submit toutiao register:" + isRegister);
            GameReportHelper.onEventRegister("wechat", isRegister);
        }
    }

    public static void onPay(int money) {
        Log.i("DybSdk", "submit toutiao pay, money=" + money);
        // Strictly greater than the limit: with a limit of 6, a money value of 6 is not reported
        // and 7 is.
        if (money > DybCommonInfo.getCommonInfo().getToutiaoLimitMoney()) {
            Log.i("DybSdk", "submit toutiao pay success");
            GameReportHelper.onEventPurchase("", "", "", 1, "wechat", "¥", true, money);
        }
    }
}
