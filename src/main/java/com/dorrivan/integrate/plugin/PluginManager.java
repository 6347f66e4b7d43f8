/*
 * Loads the plugins named in a config read from the activity and forwards app events to each of
 * them. The constructor reads a list of PluginBean entries and creates one PluginInterface per
 * bean by reflection. Every public method then loops over the resulting bean-to-plugin map and
 * calls the matching method on each plugin. A bean whose class fails to load or instantiate is
 * left out, so events reach only the plugins that were created.
 */
package com.dorrivan.integrate.plugin;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PluginManager {

    private List<PluginInterface> mListeners;
    private List<PluginBean> mPlugins;
    /**
     * A HashMap keyed by bean, so dispatch order follows hash iteration and need not match the
     * order of the config.
     */
    private Map<PluginBean, PluginInterface> map;

    public PluginManager(Activity activity) {
        mPlugins = XMLParser.getPluginConfig(activity);
        initInterface();
    }

    public void init(Activity activity) {
        // Each event method is a no-op when the config read returned null.
        if (mPlugins == null) {
            return;
        }
        // Each plugin gets the activity together with its own bean's getMaps() values.
        for (PluginBean bean : map.keySet()) {
            PluginInterface pluginItf = map.get(bean);
            pluginItf.onInit(activity, bean.getMaps());
        }
    }

    public void onResume() {
        if (mPlugins == null) {
            return;
        }
        for (PluginBean bean : map.keySet()) {
            PluginInterface pluginItf = map.get(bean);
            pluginItf.onResume();
        }
    }

    public void onPaySuccess(PluginPayParams params) {
        if (mPlugins == null) {
            return;
        }
        for (PluginBean bean : map.keySet()) {
            PluginInterface pluginItf = map.get(bean);
            pluginItf.onPaySucess(params);
        }
    }

    public void onPause() {
        if (mPlugins == null) {
            return;
        }
        for (PluginBean bean : map.keySet()) {
            PluginInterface pluginItf = map.get(bean);
            pluginItf.onPause();
        }
    }

    public void onRegister() {
        if (mPlugins == null) {
            return;
        }
        for (PluginBean bean : map.keySet()) {
            PluginInterface pluginItf = map.get(bean);
            pluginItf.onRegister();
        }
    }

    public void onCreateOrder(PluginPayParams params) {
        if (mPlugins == null) {
            return;
        }
        for (PluginBean bean : map.keySet()) {
            PluginInterface pluginItf = map.get(bean);
            pluginItf.onCreateOrder(params);
        }
    }

    public void onRoleCreate(PluginRoleParams params) {
        if (mPlugins == null) {
            return;
        }
        for (PluginBean bean : map.keySet()) {
            PluginInterface pluginItf = map.get(bean);
            pluginItf.onRoleCreate(params);
        }
    }

    public void onRoleUpgrade(PluginRoleParams params) {
        if (mPlugins == null) {
            return;
        }
        for (PluginBean bean : map.keySet()) {
            PluginInterface pluginItf = map.get(bean);
            pluginItf.onRoleUpgrade(params);
        }
    }

    public void onExitApp() {
        if (mPlugins == null) {
            return;
        }
        for (PluginBean bean : map.keySet()) {
            PluginInterface pluginItf = map.get(bean);
            pluginItf.onExitApp();
        }
    }

    private void initInterface() {
        mListeners = new ArrayList<>();
        map = new HashMap<>();
        // Each bean's class name must name a class with a public no-argument constructor that
        // implements PluginInterface; otherwise the exception is printed and that bean is skipped.
        for (int i = 0; i < mPlugins.size(); i++) {
            PluginBean bean = mPlugins.get(i);
            try {
                Class<?> clazz = Class.forName(bean.getClassName());
                PluginInterface itf = (PluginInterface) clazz.newInstance();
                mListeners.add(itf);
                map.put(bean, itf);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
