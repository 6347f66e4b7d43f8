package com.dorrivan.integrate.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * The channel settings, every value as a String. ComponentFactory fills it from the application's
 * meta-data.
 */
public class SDKConfigData {

    private final Map<String, String> configs;

    public SDKConfigData(Map<String, String> configs) {
        this.configs = configs == null ? new HashMap<String, String>() : configs;
    }

    /**
     * Returns null when the key is absent.
     */
    public String getValue(String key) {
        return configs.get(key);
    }
}
