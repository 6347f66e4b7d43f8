package com.dorrivan.integrate.redpacket;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.dorrivan.gamecenter.sdk.utils.DybAdUtils;

import java.util.Map;
import java.util.TreeMap;

/**
 * Helpers of the red-packet screens and requests.
 */
public class RedPaketUtils {

    /**
     * Safe from any thread: the toast is shown on the main thread.
     */
    public static void toast(final Context context, final String msg) {
        Runnable show = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }

    /**
     * Lower-case hex MD5 of the non-null values in key order (String.valueOf each) followed by the
     * key. Example: {a="1", b=null, c=2} with key "k" signs "12k".
     */
    public static String sign(TreeMap<String, Object> params, String key) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (entry.getValue() != null) {
                sb.append(String.valueOf(entry.getValue()));
            }
        }
        sb.append(key == null ? "" : key);
        return DybAdUtils.encodeByMD5(sb.toString());
    }
}
