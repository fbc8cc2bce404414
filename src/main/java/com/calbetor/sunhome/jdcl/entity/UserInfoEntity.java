/*
 * Adds a birth date to the shared user fields and makes the whole profile Parcelable. The Parcel
 * constructor fills the inherited protected fields first and birthDate last, in the order
 * writeToParcel writes them. customerId is the only int.
 */
package com.calbetor.sunhome.jdcl.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用户详细信息 from /MyService/qryCustomerInfoById, handed to the edit screen as a Parcelable.
 */
public class UserInfoEntity extends BaseUserInfo implements Parcelable {
    /**
     * Only this class has it; the login and certify types, which extend BaseUserInfo alone, do not
     * hold a birth date.
     */
    private String birthDate;

    public String getBirthDate() {
        return birthDate;
    }

    /**
     * Leaves customerId at 0 and every string null.
     */
    public UserInfoEntity() {
    }

    /**
     * A field added to BaseUserInfo is lost in transit unless both Parcel methods also take it, at
     * the same position.
     */
    protected UserInfoEntity(Parcel in) {
        customerId = in.readInt();
        authMark = in.readString();
        consumerName = in.readString();
        mobilePhone1 = in.readString();
        contactAddress = in.readString();
        idNumber = in.readString();
        icon = in.readString();
        sex = in.readString();
        houseStreetId = in.readString();
        birthDate = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor reads.
        dest.writeInt(customerId);
        dest.writeString(authMark);
        dest.writeString(consumerName);
        dest.writeString(mobilePhone1);
        dest.writeString(contactAddress);
        dest.writeString(idNumber);
        dest.writeString(icon);
        dest.writeString(sex);
        dest.writeString(houseStreetId);
        dest.writeString(birthDate);
    }

    @Override
    public int describeContents() {
        // 0: no file descriptors are written.
        return 0;
    }

    /**
     * Android looks this field up by the name CREATOR to rebuild the profile from an Intent or
     * Bundle.
     */
    public static final Creator<UserInfoEntity> CREATOR = new Creator<UserInfoEntity>() {
        @Override
        public UserInfoEntity createFromParcel(Parcel in) {
            return new UserInfoEntity(in);
        }

        @Override
        public UserInfoEntity[] newArray(int size) {
            return new UserInfoEntity[size];
        }
    };
}
