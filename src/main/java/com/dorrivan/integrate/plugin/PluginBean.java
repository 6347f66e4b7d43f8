package com.dorrivan.integrate.plugin;

import java.util.Map;

/**
 * One <plugin> entry of the config: its class and its params.
 */
public class PluginBean {

    private final String className;
    private final Map<String, String> maps;

    public PluginBean(String className, Map<String, String> maps) {
        this.className = className;
        this.maps = maps;
    }

    public String getClassName() {
        return className;
    }

    public Map<String, String> getMaps() {
        return maps;
    }
}
