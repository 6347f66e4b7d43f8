/*
 * Wraps BaiduAction conversion tracking. init reads bd_ocpc_id and bd_ocpc_key from the SDK
 * config; only when both are present does it parse the id as a long and start BaiduAction. It then
 * sets log printing, an activate interval of 7 and privacy status 1, and marks the tracker
 * available. Each reporting method returns at once while isAvailable is false, so calls before
 * init or after a failed init report nothing.
 */
package com.dorrivan.integrate.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.mobads.action.BaiduAction;
import com.dorrivan.integrate.ComponentFactory;
import com.dorrivan.integrate.bean.SDKConfigData;

import org.json.JSONObject;

public class BaiduApi {
    private static BaiduApi mInstance;
    /**
     * False until init succeeds; setAvailable lets callers turn reporting on or off without
     * re-running init.
     */
    private boolean isAvailable;
    private BaiduApi(){
    }
    public void setAvailable(boolean available) {
        isAvailable = available;
    }

    public static BaiduApi getInstance(){
        if(mInstance == null){
            mInstance = new BaiduApi();
        }
        return mInstance;
    }

    public void init(Context context) {
        // A null context returns before isAvailable is touched, so any earlier value is kept.
        if(context == null){
            System.out.println("百度跟踪SDK初始化失败： context不能为null");
            return;
        }
        try {
            SDKConfigData sdkConfigData = ComponentFactory.getInstance().getSDKConfigData(context);
            if(sdkConfigData != null){
                String bd_ocpc_id = sdkConfigData.getValue("bd_ocpc_id");
                String bd_ocpc_key = sdkConfigData.getValue("bd_ocpc_key");
                // The key is never printed: it shows as "***" when present and as nothing when
                // empty.
                System.out.println("bd_ocpc: " + bd_ocpc_id + "_" + (TextUtils.isEmpty(bd_ocpc_key) ? "" : "***"));
                if(TextUtils.isEmpty(bd_ocpc_id) || TextUtils.isEmpty(bd_ocpc_key)){
                    isAvailable = false;
                    System.out.println("baidu bd_ocpc Sdk  params is empty~");
                    return;
                }
                // Set true before parsing, but a non-numeric id such as "abc" makes parseLong
                // throw and the catch sets it back to false.
                isAvailable = true;
                long companyId = Long.parseLong(bd_ocpc_id);
                BaiduAction.setPrintLog(true);
                BaiduAction.init(context, companyId, bd_ocpc_key);
                BaiduAction.setActivateInterval(context, 7);
                BaiduAction.setPrivacyStatus(1);
                System.out.println("baidu bd_ocpc Sdk  inited~");
            }else {
                // Missing config data disables reporting the same way as missing keys.
                isAvailable = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            isAvailable = false;
            System.out.println("百度跟踪SDK初始化异常 ↓↓");
            System.out.println("bd_ocpc: " + e.getMessage());
        }
    }

    public void purchase(String money) {
        if(!isAvailable){
            return;
        }
        try {
            JSONObject ocpcJson = new JSONObject();
            // money is yuan text, reported in fen. For example, "6" and "6.00" report 600. Text
            // that is not a number throws, so nothing is reported and only the error is printed.
            ocpcJson.put("purchase_money",  Math.round(Double.parseDouble(money) * 100));
            BaiduAction.logAction("PURCHASE", ocpcJson);
            // The printed amount repeats the same yuan-to-fen conversion that was just reported.
            System.out.println("上报百度付费：" + Math.round(Double.parseDouble(money) * 100));
        } catch (Exception e) {
            System.out.println("上报百度异常："+ e.getMessage());
        }

    }

    public void register() {
        if(!isAvailable){
            return;
        }
        // Each event method below sends one fixed BaiduAction event name with no extra data.
        BaiduAction.logAction("REGISTER");
    }

    public void login() {
        if(!isAvailable){
            return;
        }
        BaiduAction.logAction("LOGIN");
    }

    public void create() {
        if(!isAvailable) return;
        BaiduAction.logAction("CREATE_ROLE");
    }

    public void level_up() {
        if(!isAvailable) return;
        BaiduAction.logAction("UPGRADE");
    }

    /**
     * Permission results reach BaiduAction only when tracking is available.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if(!isAvailable) return;
        BaiduAction.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onOrderSubmit() {
        if(!isAvailable) return;
        // Order submission is reported as the COMPLETE_ORDER event, apart from purchase, which
        // also carries the amount.
        BaiduAction.logAction("COMPLETE_ORDER");
    }
}
