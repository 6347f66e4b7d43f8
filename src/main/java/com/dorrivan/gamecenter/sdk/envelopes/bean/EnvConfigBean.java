/*
 * Holds the red-envelope activity configuration and the user's wallet state as read from JSON with
 * Gson. Most fields map by their own snake_case names. is_bind, oauth_config, config and
 * cash_out_moneys map to camel-case fields through SerializedName. Nested beans carry the OAuth
 * settings and the per-category award configs. Callers read the balance and write it back through
 * user_money, and ConversionDlg lowers it after a successful exchange. getEnd_time does not return
 * the stored string: it gives end time minus current time.
 */
package com.dorrivan.gamecenter.sdk.envelopes.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class EnvConfigBean {

    private String config_id;
    private String tip;
    private String rule;
    private String share_url;
    private String share_qr_code;
    private String qq;
    private String customer_service; //客服微信
    private String status;           //状态
    private String start_time;       //开始时间
    private String end_time;         //结束时间
    /**
     * Unlike the other times this is numeric, and getEnd_time subtracts it.
     */
    private long current_time;       //当前时间
    private String create_time;      //创建时间
    /**
     * Balances are ints in the same units as ConversionDlg's amounts, where 2 yuan is 200.
     */
    private int total_money;         //账户总零钱
    private int user_money;          //现有零钱
    private List<RedPacketLog> red_packet_log;

    /**
     * Values compared with getIs_wechat_bind: 1 means bound, 0 means not bound.
     */
    public static final int STATUS_BINDED = 1; //已绑定微信
    public static final int STATUS_NOT_BIND = 0;//未绑定微信

    /**
     * 是否绑定微信
     */
    @SerializedName("is_bind")
    private int is_wechat_bind;
    private String head_image;//微信头像
    private String nick_name; //微信昵称

    /**
     * 微信配置
     */
    @SerializedName("oauth_config")
    private OauthConfig oauthConfig;
    /**
     * 金额配置
     */
    @SerializedName("config")
    private MoneyConfigBean moneyConfigBean;

    /**
     * Amounts offered for cash-out as sent by the server; a null list means the key was absent.
     */
    @SerializedName("cash_out_moneys")
    private ArrayList<Integer> cashOutMoneys;


    public void setConfig_id(String config_id) {
        this.config_id = config_id;
    }

    public String getConfig_id() {
        return config_id;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getTip() {
        return tip;
    }

    public void setCashOutMoneys(ArrayList<Integer> cashOutMoneys) {
        this.cashOutMoneys = cashOutMoneys;
    }

    public ArrayList<Integer> getCashOutMoneys() {
        return cashOutMoneys;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public String getRule() {
        return rule;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_qr_code(String share_qr_code) {
        this.share_qr_code = share_qr_code;
    }

    public String getShare_qr_code() {
        return share_qr_code;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getQq() {
        return qq;
    }

    public void setCustomer_service(String customer_service) {
        this.customer_service = customer_service;
    }

    public String getCustomer_service() {
        return customer_service;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    /**
     * Parses end_time and subtracts current_time to get the time remaining. For example, end_time
     * "1000" with current_time 400 gives 600. A null or non-numeric end_time makes Long.valueOf
     * throw NumberFormatException.
     */
    public long getEnd_time() {
        return Long.valueOf(end_time) - getCurrent_time();
    }

    public long getCurrent_time() {
        return current_time;
    }

    public void setCurrent_time(long current_time) {
        this.current_time = current_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setTotal_money(int total_money) {
        this.total_money = total_money;
    }

    public int getTotal_money() {
        return total_money;
    }

    /**
     * Overwritten locally after a conversion so the wallet view can refresh without a new fetch.
     */
    public void setUser_money(int user_money) {
        this.user_money = user_money;
    }

    public int getUser_money() {
        return user_money;
    }

    public void setRed_packet_log(List<RedPacketLog> red_packet_log) {
        this.red_packet_log = red_packet_log;
    }

    public List<RedPacketLog> getRed_packet_log() {
        return red_packet_log;
    }

    /**
     * Compare against STATUS_BINDED or STATUS_NOT_BIND.
     */
    public int getIs_wechat_bind() {
        return is_wechat_bind;
    }

    public void setIs_wechat_bind(int is_wechat_bind) {
        this.is_wechat_bind = is_wechat_bind;
    }

    public String getHead_image() {
        return head_image;
    }

    public void setHead_image(String head_image) {
        this.head_image = head_image;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public OauthConfig getOauthConfig() {
        return oauthConfig;
    }

    public void setOauthConfig(OauthConfig oauthConfig) {
        this.oauthConfig = oauthConfig;
    }

    public MoneyConfigBean getMoneyConfigBean() {
        return moneyConfigBean;
    }

    public void setMoneyConfigBean(MoneyConfigBean moneyConfigBean) {
        this.moneyConfigBean = moneyConfigBean;
    }
}
