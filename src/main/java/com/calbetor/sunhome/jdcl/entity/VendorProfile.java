/*
 * Supplier profile passed between Android components as a Parcelable, with public fields that are
 * also exposed through getters and setters. The Parcel constructor and writeToParcel must read and
 * write the same fields in the same order. distance, is_schedule and single_price take no part in
 * that, so a copy rebuilt from a parcel has them null. The only constructor is protected and reads
 * a Parcel, so outside this package and its subclasses, instances are made through CREATOR.
 */
package com.calbetor.sunhome.jdcl.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 供应商信息
 */
public class VendorProfile implements Parcelable {
    public int id;//供应商id
    public String supplier_name;//供应商名称
    public String address;//地址
    public String supplier_long;//经度
    public String supplier_lat;//纬度
    /**
     * Boxed, so it may be null; it is not written to the parcel, so its value is lost when the
     * profile crosses a Parcel.
     */
    public Double distance;//距离
    public Integer is_schedule;//排班状态
    public Integer single_price;//申请服务价格
    public String serviceContent;//服务类型
    public String link_name;// 联系人一姓名
    public String link_phone;// 联系人一号码
    public String link_name2;// 联系人二姓名
    public String link_phone2;// 联系人二号码
    public String serviceId; //服务ID
    public String goodbad; //好差评
    public String headPic;//供应商头像
    public String serviceScope;//服务范围
    /**
     * Only the value 1 counts as enabled; getIsOnline turns this into a boolean, and there is no
     * setter.
     */
    public int isOnline;//供应商是否启用 1启用 其他停用
    public String service_desc;//服务说明
    public String YUYUE_DESC;//预约说明

    /**
     * Reads fields in exactly the order writeToParcel writes them: id first, then the strings,
     * with isOnline as the second int between serviceScope and service_desc. Moving or adding a
     * read without the matching write shifts every later value.
     */
    protected VendorProfile(Parcel in) {
        id = in.readInt();
        supplier_name = in.readString();
        address = in.readString();
        supplier_long = in.readString();
        supplier_lat = in.readString();
        serviceContent = in.readString();
        link_name = in.readString();
        link_phone = in.readString();
        link_name2 = in.readString();
        link_phone2 = in.readString();
        serviceId = in.readString();
        goodbad = in.readString();
        headPic = in.readString();
        serviceScope = in.readString();
        isOnline = in.readInt();
        service_desc = in.readString();
        YUYUE_DESC = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(supplier_name);
        dest.writeString(address);
        dest.writeString(supplier_long);
        dest.writeString(supplier_lat);
        dest.writeString(serviceContent);
        dest.writeString(link_name);
        dest.writeString(link_phone);
        dest.writeString(link_name2);
        dest.writeString(link_phone2);
        dest.writeString(serviceId);
        dest.writeString(goodbad);
        dest.writeString(headPic);
        dest.writeString(serviceScope);
        dest.writeInt(isOnline);
        dest.writeString(service_desc);
        dest.writeString(YUYUE_DESC);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    /**
     * Android uses this static field to rebuild profiles from a Parcel and to allocate typed
     * arrays of them.
     */
    public static final Creator<VendorProfile> CREATOR = new Creator<VendorProfile>() {
        @Override
        public VendorProfile createFromParcel(Parcel in) {
            return new VendorProfile(in);
        }

        @Override
        public VendorProfile[] newArray(int size) {
            return new VendorProfile[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSupplier_name() {
        return supplier_name;
    }

    public void setSupplier_name(String supplier_name) {
        this.supplier_name = supplier_name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getSupplier_long() {
        return supplier_long;
    }

    public void setSupplier_long(String supplier_long) {
        this.supplier_long = supplier_long;
    }

    public String getSupplier_lat() {
        return supplier_lat;
    }

    public void setSupplier_lat(String supplier_lat) {
        this.supplier_lat = supplier_lat;
    }

    public Double getDistance() {
        return distance;
    }

    public void setDistance(Double distance) {
        this.distance = distance;
    }

    public Integer getIs_schedule() {
        return is_schedule;
    }

    public void setIs_schedule(Integer is_schedule) {
        this.is_schedule = is_schedule;
    }

    /**
     * Nullable price that, like distance and is_schedule, never passes through the Parcel methods.
     */
    public Integer getSingle_price() {
        return single_price;
    }

    public void setSingle_price(Integer single_price) {
        this.single_price = single_price;
    }

    public String getServiceContent() {
        return serviceContent;
    }

    public void setServiceContent(String serviceContent) {
        this.serviceContent = serviceContent;
    }

    public String getLink_name() {
        return link_name;
    }

    public void setLink_name(String link_name) {
        this.link_name = link_name;
    }

    public String getLink_phone() {
        return link_phone;
    }

    public void setLink_phone(String link_phone) {
        this.link_phone = link_phone;
    }

    public String getLink_name2() {
        return link_name2;
    }

    public void setLink_name2(String link_name2) {
        this.link_name2 = link_name2;
    }

    public String getLink_phone2() {
        return link_phone2;
    }

    public void setLink_phone2(String link_phone2) {
        this.link_phone2 = link_phone2;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getGoodbad() {
        return goodbad;
    }

    public void setGoodbad(String goodbad) {
        this.goodbad = goodbad;
    }

    /**
     * Returns true only when isOnline equals 1; 0 or any other value reads as disabled.
     */
    public boolean getIsOnline() {
        return isOnline == 1;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }
}
