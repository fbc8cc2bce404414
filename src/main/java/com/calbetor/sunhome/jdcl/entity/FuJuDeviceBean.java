/*
 * Describes one device (name, image, text, price, deposit, target and time range), all as strings.
 * An instance comes either from an order's detail through getFuJuDeviceBean or from a Parcel, and
 * it travels between screens the same way. The Parcel constructor and writeToParcel must keep the
 * nine strings in the same order.
 */
package com.calbetor.sunhome.jdcl.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 辅具设备 (/BaseData/queryAssistiveDevices). Passed to the order and detail screens as a Parcelable.
 */
public class FuJuDeviceBean implements Parcelable {
    private String id;
    private String name;
    private String img;
    private String introduce;
    private String price;
    private String deposit;
    private String comment;
    private String target;
    private String timerange;

    /**
     * Leaves all nine fields null.
     */
    public FuJuDeviceBean() {
    }

    /**
     * The device of an assistive-device order, taken from the order detail's assistive* fields. The
     * detail carries no device id, so id stays null.
     */
    public static FuJuDeviceBean getFuJuDeviceBean(OrderDetailData data) {
        // The fields are set directly on the new instance, since the class has no setters.
        FuJuDeviceBean bean = new FuJuDeviceBean();
        // data must not be null; this first read would throw a NullPointerException.
        bean.name = data.assistiveDevicesName;
        bean.img = data.assistiveDevicesImg;
        bean.introduce = data.assistiveIntroduce;
        // Price and deposit are copied as text without parsing, so whatever format the order
        // detail holds reaches the screens unchanged.
        bean.price = data.assistivePrice;
        bean.deposit = data.assistiveDeposit;
        bean.comment = data.assistiveComment;
        bean.target = data.assistiveTarget;
        bean.timerange = data.assistiveTimerange;
        return bean;
    }

    /**
     * Reads nine strings in the order writeToParcel writes them; a missed or reordered line shifts
     * every later field.
     */
    protected FuJuDeviceBean(Parcel in) {
        id = in.readString();
        name = in.readString();
        img = in.readString();
        introduce = in.readString();
        price = in.readString();
        deposit = in.readString();
        comment = in.readString();
        target = in.readString();
        timerange = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor reads.
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(img);
        dest.writeString(introduce);
        dest.writeString(price);
        dest.writeString(deposit);
        dest.writeString(comment);
        dest.writeString(target);
        dest.writeString(timerange);
    }

    @Override
    public int describeContents() {
        // 0: no file descriptors are written.
        return 0;
    }

    /**
     * Used by Android under the required public static final name CREATOR to rebuild the bean from
     * a Parcel.
     */
    public static final Creator<FuJuDeviceBean> CREATOR = new Creator<FuJuDeviceBean>() {
        @Override
        public FuJuDeviceBean createFromParcel(Parcel in) {
            return new FuJuDeviceBean(in);
        }

        @Override
        public FuJuDeviceBean[] newArray(int size) {
            // Returns an array of nulls sized for the Parcel to fill.
            return new FuJuDeviceBean[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getPrice() {
        return price;
    }

    public String getDeposit() {
        return deposit;
    }

    public String getComment() {
        return comment;
    }

    public String getTarget() {
        return target;
    }

    public String getTimerange() {
        return timerange;
    }
}
