package com.dorrivan.integrate.redpacket.bean;

import com.dorrivan.gamecenter.sdk.envelopes.bean.EnvConfigBean;
import com.dorrivan.gamecenter.sdk.envelopes.bean.RedPacketLog;
import com.dorrivan.gamecenter.sdk.utils.SdkUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Appends the wallet records of a receive or a cash-out to the loaded config's red_packet_log, so
 * the wallet details show them before the config is loaded again. Called on the network thread.
 */
public class EnvRecord {

    private static EnvRecord instance;

    private EnvRecord() {
    }

    public static EnvRecord getInstance() {
        if (instance == null) {
            instance = new EnvRecord();
        }
        return instance;
    }

    /**
     * Example: a receive of "1.50" adds {"title":"领取红包","money":"+1.50","status":"已到账"}.
     */
    public void insertReceive(ReceiveBean receiveBean) {
        insert("领取红包", "+" + receiveBean.getDataBean().getMoney(), "已到账");
    }

    /**
     * money in fen. Example: 200 adds {"title":"红包兑换","money":"-2.00","status":"兑换中"}.
     */
    public void insertConversion(int money) {
        insert("红包兑换", "-" + SdkUtil.fen2yuan(money), "兑换中");
    }

    private synchronized void insert(String title, String money, String status) {
        EnvConfigBean configBean = EnvelopesRoleBean.getInstance().getEnvConfigBean();
        if (configBean == null) {
            return;
        }
        JsonObject json = new JsonObject();
        json.addProperty("title", title);
        json.addProperty("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()));
        json.addProperty("money", money);
        json.addProperty("status", status);
        RedPacketLog log = new Gson().fromJson(json, RedPacketLog.class);

        List<RedPacketLog> logs = configBean.getRed_packet_log();
        if (logs == null) {
            logs = new ArrayList<>();
            configBean.setRed_packet_log(logs);
        }
        logs.add(log);
    }
}
