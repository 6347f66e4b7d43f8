/*
 * Parses the plugin config from the app's assets with a pull parser. Each plugin element with a
 * non-empty class attribute becomes a PluginBean of that class name and a map of its param
 * key/value pairs. The plugin being read is tracked in className and params: both are set on its
 * start tag, filled by nested param tags and flushed on its end tag.
 */
package com.dorrivan.integrate.plugin;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Xml;

import com.dorrivan.integrate.util.LogUtil;

import org.xmlpull.v1.XmlPullParser;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the plugin list from assets/dyb_plugin_config.xml:
 * <pre>
 * &lt;plugins&gt;
 *     &lt;plugin name="stats" class="com.example.StatsPlugin"&gt;
 *         &lt;param key="appKey" value="abc"/&gt;
 *     &lt;/plugin&gt;
 * &lt;/plugins&gt;
 * </pre>
 */
public class XMLParser {

    /**
     * Opened from the assets root through AssetManager.open.
     */
    private static final String CONFIG_FILE = "dyb_plugin_config.xml";

    /**
     * Never null: an absent or unreadable file gives an empty list, and a plugin without a class
     * is skipped.
     */
    public static List<PluginBean> getPluginConfig(Activity activity) {
        List<PluginBean> plugins = new ArrayList<>();
        InputStream in;
        try {
            in = activity.getAssets().open(CONFIG_FILE);
        } catch (IOException e) {
            LogUtil.i("no " + CONFIG_FILE + ", no plugins");
            return plugins;
        }
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            // Both are null between plugin elements, so a param tag outside any plugin finds
            // params null and is ignored.
            String className = null;
            Map<String, String> params = null;
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    if ("plugin".equals(parser.getName())) {
                        className = parser.getAttributeValue(null, "class");
                        params = new HashMap<>();
                        LogUtil.i("plugin " + parser.getAttributeValue(null, "name") + ": " + className);
                    } else if ("param".equals(parser.getName()) && params != null) {
                        // A repeated key keeps the last value. A missing key or value attribute
                        // comes back null from getAttributeValue and is stored as null.
                        params.put(parser.getAttributeValue(null, "key"), parser.getAttributeValue(null, "value"));
                    }
                } else if (event == XmlPullParser.END_TAG && "plugin".equals(parser.getName())) {
                    if (!TextUtils.isEmpty(className)) {
                        // An empty or missing class drops the plugin, together with any params
                        // read for it.
                        plugins.add(new PluginBean(className, params));
                    }
                    className = null;
                    params = null;
                }
                event = parser.next();
            }
        } catch (Exception e) {
            LogUtil.e("read " + CONFIG_FILE + " failed: " + e.getMessage());
            // All or nothing: a malformed file yields no plugins rather than the ones read before
            // the error.
            plugins.clear();
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                LogUtil.e(e.getMessage());
            }
        }
        return plugins;
    }
}
