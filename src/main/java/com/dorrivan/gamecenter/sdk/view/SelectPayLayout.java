/*
 * Shows one selectable payment method row with an icon, a label and an optional recommend tag,
 * inflated from dyb_select_pay_item and set up through setters. A click on the row is tagged with
 * the payWay string and forwarded to the listener given to onSelectListener.
 */
package com.dorrivan.gamecenter.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrivan.gamecenter.sdk.utils.ResourceUtil;

/**
 * 自定义支付方式的布局
 */
public class SelectPayLayout extends LinearLayout {

    private Context mContext;
    private String payWay;
    private ImageView payWayImage;
    private TextView tvPayWay;
    private TextView tvRecommend;
    private OnClickListener onSelectListener;

    private OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (onSelectListener != null) {
                // Stores payWay in the clicked row's tag, so the listener reads the chosen method
                // from v.getTag(); if payWay was never set, the tag is null, and with no listener
                // the click is ignored.
                v.setTag(payWay);
                onSelectListener.onClick(v);
            }
        }
    };

    public SelectPayLayout(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    public SelectPayLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.mContext = context;
        initView();
    }

    /**
     * 加载布局填充控件
     */
    private void initView(){
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        // Inflating with a null root drops the item's XML layout params, so full width and wrapped
        // height are set explicitly below.
        View mView = mInflater.inflate(ResourceUtil.getLayout("dyb_select_pay_item", mContext), null);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mView.setLayoutParams(layoutParams);
        // The listener sits on the inflated row, so v in the callback is that row rather than this
        // layout.
        mView.setOnClickListener(onClickListener);
        payWayImage = mView.findViewById(ResourceUtil.getId("img_pay_way"));
        tvPayWay = mView.findViewById(ResourceUtil.getId("tv_pay_way"));
        tvRecommend = mView.findViewById(ResourceUtil.getId("tv_recommend"));
        tvRecommend.setVisibility(GONE);
        addView(mView);
    }

    public void onSelectListener(OnClickListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public void setImageId(int imageId) {
        payWayImage.setImageResource(imageId);
    }

    public void setBtnText(int textId) {
        tvPayWay.setText(textId);
    }

    public void setPayWay(String payWay) {
        this.payWay = payWay;
    }

    public void setRecommend(Boolean recommend) {
        // Only ever shows the label: false leaves it as it was, and a null argument throws on
        // unboxing.
        if (recommend) {
            tvRecommend.setVisibility(VISIBLE);
        }
    }
}
