package com.dorrivan.integrate.redpacket.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class EnvMoneyViewPager extends ViewPager {
    public EnvMoneyViewPager(@NonNull Context context) {
        super(context);
    }

    public EnvMoneyViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    // Sizes the pager to the measured height of the tallest page it holds.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        // The first pass adds the pages the pager keeps; measuring only reads them, so no pass
        // builds or adds a page of its own.
        super.onMeasure(widthMeasureSpec,heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            // UNSPECIFIED lets the page report its full content height, which the pager then takes
            // EXACTLY. A 600px page gives a 600px pager; no page gives 0.
            v.measure(widthMeasureSpec,MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED));
            height = Math.max(height, v.getMeasuredHeight());
        }

        super.onMeasure(widthMeasureSpec,MeasureSpec.makeMeasureSpec(height,MeasureSpec.EXACTLY));
    }
}
