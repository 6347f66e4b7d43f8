package com.dorrivan.integrate.redpacket.view;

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

    // Sizes the pager to the measured height of the current page.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int index = getCurrentItem();
        int height = 0;
        // requireNonNull throws if no adapter is set, and the cast requires pages to be
        // LinearLayouts. With AwardAdapter each measure pass builds and adds a fresh page.
        LinearLayout v = (LinearLayout)Objects.requireNonNull(getAdapter()).instantiateItem(this,index);

        if (v != null) {
            // UNSPECIFIED lets the page report its full content height, which the pager then takes
            // EXACTLY. A 600px page gives a 600px pager; a null page gives 0.
            v.measure(widthMeasureSpec,MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED));
            height = v.getMeasuredHeight();
        }

        super.onMeasure(widthMeasureSpec,MeasureSpec.makeMeasureSpec(height,MeasureSpec.EXACTLY));
    }
}
