package com.dorrivan.integrate.plugin;

import android.app.Activity;

import java.util.Map;

/**
 * A plugin supplied by the game, named in assets/dyb_plugin_config.xml and created by
 * PluginManager through its no-argument constructor.
 */
public interface PluginInterface {

    /**
     * params holds the plugin's <param key value> entries from the config.
     */
    void onInit(Activity activity, Map<String, String> params);

    void onResume();

    void onPause();

    /**
     * A first login of the account on this device.
     */
    void onRegister();

    void onCreateOrder(PluginPayParams params);

    void onPaySucess(PluginPayParams params);

    void onRoleCreate(PluginRoleParams params);

    void onRoleUpgrade(PluginRoleParams params);

    void onExitApp();
}
