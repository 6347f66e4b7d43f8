package com.dorrivan.integrate.redpacket.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.Objects;

/**
 * ViewPager whose height follows the current page.
 */
public class MoneyViewPager extends ViewPager {
    public MoneyViewPager(@NonNull Context context) {
        super(context);
    }

    public MoneyViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint("NewApi")
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int index = getCurrentItem();
        int height = 0;
        // 按当前页内容的高度测量
        LinearLayout v = (LinearLayout) Objects.requireNonNull(getAdapter()).instantiateItem(this, index);
        if (v != null) {
            // The page reports its natural height, and that height becomes the pager's exact
            // height. It is 0 if no page comes back.
            v.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height = v.getMeasuredHeight();
        }
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
