/*
 * A Parcelable holder for one pay way, so it can be put into an Intent or Bundle. writeToParcel
 * and the Parcel constructor must handle the four fields in the same order: payWayClass, payWayId,
 * name, icon.
 */
package com.dorrivan.gamecenter.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一种支付方式，来自 sdk.check_payway.php 的 payway_info
 */
public class PayWayInfo implements Parcelable {

    /**
     * sdkalipay 或 sdkwxpay
     */
    private String payWayClass;
    private int payWayId;
    private String name;
    private String icon;

    public PayWayInfo() {
    }

    /**
     * The reads must follow writeToParcel's order exactly. Otherwise values land in the wrong
     * fields, and an int read from a string slot gives garbage.
     */
    protected PayWayInfo(Parcel in) {
        payWayClass = in.readString();
        payWayId = in.readInt();
        name = in.readString();
        icon = in.readString();
    }

    public static final Creator<PayWayInfo> CREATOR = new Creator<PayWayInfo>() {
        @Override
        public PayWayInfo createFromParcel(Parcel in) {
            return new PayWayInfo(in);
        }

        @Override
        public PayWayInfo[] newArray(int size) {
            // Returns an array of nulls of the given size, as Parcelable arrays require.
            return new PayWayInfo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(payWayClass);
        dest.writeInt(payWayId);
        dest.writeString(name);
        dest.writeString(icon);
    }

    @Override
    public int describeContents() {
        // No file descriptors are held, so there are no special contents to report.
        return 0;
    }

    public String getPayWayClass() {
        return payWayClass;
    }

    public void setPayWayClass(String payWayClass) {
        this.payWayClass = payWayClass;
    }

    public int getPayWayId() {
        return payWayId;
    }

    public void setPayWayId(int payWayId) {
        this.payWayId = payWayId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
