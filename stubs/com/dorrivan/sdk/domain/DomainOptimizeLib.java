/*
 * A local stand-in for the vendor's domain-optimising library (com.dorrivan.sdk.domain), which no
 * registry serves. Only the members this project calls are declared.
 *
 * It has no list of alternative domains, so the address it hands back is always the one it was
 * given. It calls back on the main thread after request returns, as the library answers later.
 */
package com.dorrivan.sdk.domain;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class DomainOptimizeLib {
    private final String url;

    public DomainOptimizeLib(String url, int type, boolean debug) {
        this.url = url;
    }

    public DomainOptimizeLib(String url, int type) {
        this(url, type, false);
    }

    public void request(Activity activity, final DomainOptListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onOptDomain(url);
            }
        });
    }
}
