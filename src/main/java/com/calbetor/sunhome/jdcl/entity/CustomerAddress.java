/*
 * Holds one address with receiver, phone, text address and coordinates, and can be passed between
 * screens as a Parcel. The Parcel constructor and writeToParcel must keep the same field order and
 * types, because a Parcel is read by position, not by name. Setters cover the id, name, phone and
 * text address, while lat and lng can only be read.
 */
package com.calbetor.sunhome.jdcl.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 服务地址, one entry of /MyService/qryCustomerArea. Passed between screens as a Parcelable under "data".
 */
public class CustomerAddress implements Parcelable {
    private int id;
    private String receiverName;
    private String phoneNumber;
    private String detailAddress;
    private double lat;
    private double lng;

    /**
     * Leaves id at 0, the strings null and both coordinates at 0.0.
     */
    public CustomerAddress() {
    }

    /**
     * Reads an int, three strings and two doubles, in the order writeToParcel writes them. A new
     * field has to go in at the same position in both methods.
     */
    protected CustomerAddress(Parcel in) {
        id = in.readInt();
        receiverName = in.readString();
        phoneNumber = in.readString();
        detailAddress = in.readString();
        lat = in.readDouble();
        lng = in.readDouble();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor reads.
        dest.writeInt(id);
        dest.writeString(receiverName);
        dest.writeString(phoneNumber);
        dest.writeString(detailAddress);
        dest.writeDouble(lat);
        dest.writeDouble(lng);
    }

    @Override
    public int describeContents() {
        // 0 because nothing written is a file descriptor.
        return 0;
    }

    /**
     * Android looks this field up by the name CREATOR, and it must be public static final, when it
     * rebuilds the object from an Intent or Bundle.
     */
    public static final Creator<CustomerAddress> CREATOR = new Creator<CustomerAddress>() {
        @Override
        public CustomerAddress createFromParcel(Parcel in) {
            return new CustomerAddress(in);
        }

        @Override
        public CustomerAddress[] newArray(int size) {
            // Gives an array of nulls for the Parcel code to fill.
            return new CustomerAddress[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
