package com.dorrivan.gamecenter.sdk.envelopes.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Objects;

public class EnvMoneyViewPager extends ViewPager {
    public EnvMoneyViewPager(@NonNull Context context) {
        super(context);
    }

    public EnvMoneyViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sizes the pager to the height of the current page, measured with no vertical limit, so pages
     * of different heights are not clipped. An adapter must already be set, because requireNonNull
     * throws otherwise, and each page must be a LinearLayout. A null page gives height 0.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int index = getCurrentItem();
        int height = 0;
        LinearLayout v = (LinearLayout) Objects.requireNonNull(getAdapter())
                .instantiateItem(EnvMoneyViewPager.this, index);
        if (v != null) {
            v.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height = v.getMeasuredHeight();
        }
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
