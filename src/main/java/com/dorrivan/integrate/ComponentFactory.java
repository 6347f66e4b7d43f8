package com.dorrivan.integrate;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.dorrivan.integrate.bean.SDKConfigData;
import com.dorrivan.integrate.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads the channel settings once from the application's meta-data. Every value is kept as a
 * String, since meta-data may arrive as Integer, Boolean or Float (e.g. isLandscape=1 gives "1").
 */
public class ComponentFactory {

    private static ComponentFactory instance;
    private SDKConfigData sdkConfigData;

    private ComponentFactory() {
    }

    public static ComponentFactory getInstance() {
        if (instance == null) {
            instance = new ComponentFactory();
        }
        return instance;
    }

    /**
     * Cached after the first successful read. Returns null when the meta-data cannot be read.
     */
    public SDKConfigData getSDKConfigData(Context context) {
        if (sdkConfigData == null) {
            try {
                ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                        PackageManager.GET_META_DATA);
                Map<String, String> configs = new HashMap<>();
                Bundle metaData = info.metaData;
                if (metaData != null) {
                    for (String key : metaData.keySet()) {
                        Object value = metaData.get(key);
                        configs.put(key, value == null ? "" : String.valueOf(value));
                    }
                }
                sdkConfigData = new SDKConfigData(configs);
            } catch (PackageManager.NameNotFoundException e) {
                LogUtil.e("read meta-data failed: " + e.getMessage());
            }
        }
        return sdkConfigData;
    }
}
