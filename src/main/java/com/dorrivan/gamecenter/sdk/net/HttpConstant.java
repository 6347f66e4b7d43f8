/*
 * Resolves the base addresses of the game service and the ad service, and builds each endpoint URL
 * by appending a fixed path to the game-service base. A lazily created singleton holds the two
 * configurable bases, dybUrl and adUrl, which fall back to built-in defaults when empty. Every
 * getter rereads DybCommonInfo on each call. A non-empty test URL therefore overrides both bases
 * at once, while the debug float window flag redirects only the game-service base. It also defines
 * the response status codes for each service, which use opposite values for success.
 */
package com.dorrivan.gamecenter.sdk.net;

import android.text.TextUtils;

import com.dorrivan.gamecenter.sdk.bean.DybCommonInfo;

public class HttpConstant {
    /**
     * Default bases, copied into dybUrl or adUrl the first time those are found empty.
     */
    private final String DYB_GW_URL = "https://sdk.vendor.example";
    private final String DYB_AD_URL = "https://ad.vendor.example";
    /**
     * Game-service replies use 1 for success, while the ad constants below use 0, so compare
     * against the matching pair.
     */
    public static final int RESP_SUCCESS = 1;
    public static final int RESP_FAILED = 0;
    private static HttpConstant instance;
    public static final int AD_RESP_SUCCESS = 0;
    public static final int AD_RESP_FAILED = 1;
    private String dybUrl;
    private String adUrl;

    private HttpConstant() {

    }

    /**
     * Created on first use; all state comes from the setters and DybCommonInfo.
     */
    public static HttpConstant getInstance() {
        if (instance == null) {
            instance = new HttpConstant();
        }
        return instance;
    }

    /**
     * Precedence runs test URL first, then the debug float window address, then the set URL, then
     * the default. Only the default is written back to dybUrl, so clearing the flag or test URL
     * restores the set URL.
     */
    public String getDybUrl() {
        // Also makes setDybUrl(null) or setDybUrl("") revert to the default on the next call.
        if (TextUtils.isEmpty(dybUrl)) {
            dybUrl = DYB_GW_URL;
        }
        if (DybCommonInfo.getCommonInfo().isDebugFloatWindow()) {
            return checkDebugUrl("http://172.23.0.131");
        }
        return checkDebugUrl(dybUrl);
    }

    /**
     * Endpoint paths start with '/', so a url ending in '/' gives a double slash in every
     * endpoint.
     */
    public void setDybUrl(String url) {
        this.dybUrl = url;
    }

    public void setAdUrl(String adUrl) {
        this.adUrl = adUrl;
    }

    /**
     * With a test URL set, the script path is appended to it, e.g. test URL T gives
     * T/game_feedback_v3.php.
     */
    public String getAdUrl() {
        if (TextUtils.isEmpty(adUrl)) {
            adUrl = DYB_AD_URL;
        }
        return checkDebugUrl(adUrl) + "/game_feedback_v3.php";
    }

    /**
     * Same base as getAdUrl, without the script path.
     */
    public String getAdHost() {
        if (TextUtils.isEmpty(adUrl)) {
            adUrl = DYB_AD_URL;
        }
        return checkDebugUrl(adUrl);
    }

    /**
     * Returns the test URL whenever it is non-empty, else the given url; dybUrl and adUrl
     * themselves are never overwritten.
     */
    private String checkDebugUrl(String url) {
        String testUrl = DybCommonInfo.getCommonInfo().getTestUrl();
        if (TextUtils.isEmpty(testUrl)) {
            testUrl = url;
        }
        return testUrl;
    }

    /**
     * Each endpoint getter appends its path to getDybUrl(), so it reflects the base, debug flag
     * and test URL at call time, not at construction.
     */
    public String getInit() {
        return getDybUrl() + "/sdk.init.php";
    }

    public String getGuestRegister() {
        return getDybUrl() + "/register.php";
    }

    public String getLogin() {
        return getDybUrl() + "/login.php";
    }

    public String getPhoneVerifyCode() {
        return getDybUrl() + "/register_mobile.php";
    }

    public String getFindPwdConfirm() {
        return getDybUrl() + "/find_pwd_confirm.php";
    }

    public String getPhoneRegister() {
        return getDybUrl() + "/register_verify.php";
    }

    public String getFindPwdVerifyCode() {
        return getDybUrl() + "/find_pwd.php";
    }

    public String getGuestBindPhoneVerifyCode() {
        return getDybUrl() + "/bind.php";
    }

    public String getGuestBindConfirm() {
        return getDybUrl() + "/bind_confirm.php";
    }

    public String getNameRegister() {
        return getDybUrl() + "/register_name.php";
    }

    public String getNameBindVerifyCode() {
        return getDybUrl() + "/bind_name.php";
    }

    public String getNameBindConfirm() {
        return getDybUrl() + "/bind_name_confirm.php";
    }

    public String getQueryPayResult() {
        return getDybUrl() + "/sdk.query_pay.php";
    }

    public String getQueryIp() {
        return getDybUrl() + "/sdk.ip.php";
    }

    public String getCheckAuth() {
        return getDybUrl() + "/sdk.check_authentication.php";
    }

    public String getServerTime() {
        return getDybUrl() + "/server_time.php";
    }

    public String getCheckPayWay() {
        return getDybUrl() + "/sdk.check_payway.php";
    }

    public String getPayOrder() {
        return getDybUrl() + "/sdk.order.php";
    }

    public String getUserAuth() {
        return getDybUrl() + "/sdk.authentication.php";
    }

    public String getCheckConfig() {
        return getDybUrl() + "/config_infos.php";
    }

    public String getSubmitData() {
        return getDybUrl() + "/sdk.submit_data.php";
    }

    public String getUserCenter() {
        return getDybUrl() + "/wap/sdk.user_center.php";
    }

    public String getAnnouncement() {
        return getDybUrl() + "/wap/sdk.announcement.php";
    }

    public String getEnvelopesCheck() {
        return getDybUrl() + "/sdk.red_packet_check_v2.php";
    }

    public String getEnvelopesConfig() {
        return getDybUrl() + "/sdk.red_packet_v2.php";
    }

    public String getEnvelopesReceive() {
        return getDybUrl() + "/sdk.red_packet_receive_v2.php";
    }

    public String getEnvelopesCashOut() {
        return getDybUrl() + "/sdk.red_packet_cash_out.php";
    }

    public String getEnvelopesWxOauth() {
        return getDybUrl() + "/sdk.oauth.php";
    }

    public String getEnvelopesCheckWxOauth() {
        return getDybUrl() + "/sdk.oauth_check.php";
    }

    /**
     * These OAuth endpoints also resolve through getDybUrl, like every other endpoint getter here;
     * none uses the ad base.
     */
    public String getOauthLogin() {
        return getDybUrl()+"/sdk.oauth_login.php";
    }

    public String getRefreshToken() {
        return getDybUrl()+"/sdk.refresh_token.php";
    }
}
