/*
 * A local stand-in for the vendor's domain-optimising library (com.dorrivan.sdk.domain), which no
 * registry serves. Only the members this project calls are declared.
 *
 * It has no list of alternative domains, so the address it hands back is always the one it was
 * given. It resolves the host off the main thread to log whether the address is reachable by
 * name, then calls back on the activity's UI thread, on success and on failure alike, so the
 * caller always gets a usable address.
 */
package com.dorrivan.sdk.domain;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.net.InetAddress;

public class DomainOptimizeLib {
    private static final String TAG = "DomainOptimize(stand-in)";

    private final String url;
    /** What the address is for, as the caller numbers it (0 the SDK gateway, 1 the ad host). */
    private final int type;
    private final boolean debug;

    public DomainOptimizeLib(String url, int type, boolean debug) {
        this.url = url;
        this.type = type;
        this.debug = debug;
    }

    public DomainOptimizeLib(String url, int type) {
        this(url, type, false);
    }

    public void request(final Activity activity, final DomainOptListener listener) {
        Thread resolver = new Thread(new Runnable() {
            @Override
            public void run() {
                String host = url == null ? null : Uri.parse(url).getHost();
                try {
                    if (host == null || host.isEmpty()) {
                        throw new IllegalArgumentException("no host in url " + url);
                    }
                    InetAddress address = InetAddress.getByName(host);
                    log("type " + type + ": " + host + " -> " + address.getHostAddress());
                } catch (Exception e) {
                    Log.w(TAG, "type " + type + ": cannot resolve " + host + " (" + e + "), keeping " + url);
                }
                Runnable answer = new Runnable() {
                    @Override
                    public void run() {
                        listener.onOptDomain(url);
                    }
                };
                if (activity != null) {
                    activity.runOnUiThread(answer);
                } else {
                    new Handler(Looper.getMainLooper()).post(answer);
                }
            }
        }, "domain-optimize-" + type);
        resolver.setDaemon(true);
        resolver.start();
    }

    private void log(String msg) {
        if (debug) {
            Log.i(TAG, msg);
        }
    }
}
