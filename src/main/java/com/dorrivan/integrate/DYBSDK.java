package com.dorrivan.integrate;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.dorrivan.integrate.util.LogUtil;

/**
 * Entry points the lower SDK calls back into the channel layer.
 */
public class DYBSDK {

    private static final String CUSTOMER_SERVICE_URL = "https://support.sdk.example/chat/h5/v2/index.html?sysnum"
            + "=YOUR_SYSNUM&channelid=9";

    /**
     * Opens the web chat, the same page as the red-packet person page's contact button. A missing
     * browser is only logged.
     */
    public static void callCustomerService(Activity activity) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(CUSTOMER_SERVICE_URL));
            activity.startActivity(intent);
        } catch (Exception e) {
            LogUtil.e("open customer service failed: " + e.getMessage());
        }
    }
}
