package com.dorrivan.integrate.redpacket.view;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * Pages of the red-packet dialog, one prepared view each; the same adapter as the gamecenter one.
 */
public class EnvAdapter extends com.dorrivan.gamecenter.sdk.envelopes.view.EnvAdapter {

    public EnvAdapter(Context context, List<View> views) {
        super(context, views);
    }
}
