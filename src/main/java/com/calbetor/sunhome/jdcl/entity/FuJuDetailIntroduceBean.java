/*
 * Carries one service's introduction, all as strings, from screen to screen through a Parcel. The
 * six fields are written and read in one fixed order, so both Parcel methods must change together.
 */
package com.calbetor.sunhome.jdcl.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Introduction of one assistive-device service (/BaseData/queryAssistiveDevicesIntroduce). process and
 * prompt hold ";"-separated steps. Handed on to the order screens as a Parcelable under "data".
 */
public class FuJuDetailIntroduceBean implements Parcelable {
    private String serviceTypeId;
    private String srvId;
    private String target;
    private String comment;
    private String process;
    private String prompt;

    /**
     * Every field stays null until it is filled from outside this class.
     */
    public FuJuDetailIntroduceBean() {
    }

    /**
     * A Parcel carries no field names. Swapping two of these reads would quietly put, for example,
     * target's text into srvId.
     */
    protected FuJuDetailIntroduceBean(Parcel in) {
        serviceTypeId = in.readString();
        srvId = in.readString();
        target = in.readString();
        comment = in.readString();
        process = in.readString();
        prompt = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor reads.
        dest.writeString(serviceTypeId);
        dest.writeString(srvId);
        dest.writeString(target);
        dest.writeString(comment);
        dest.writeString(process);
        dest.writeString(prompt);
    }

    @Override
    public int describeContents() {
        // 0: none of the fields is a file descriptor.
        return 0;
    }

    /**
     * Android calls createFromParcel when the bean is taken out of an Intent or Bundle. The field
     * must be public static final and named CREATOR.
     */
    public static final Creator<FuJuDetailIntroduceBean> CREATOR = new Creator<FuJuDetailIntroduceBean>() {
        @Override
        public FuJuDetailIntroduceBean createFromParcel(Parcel in) {
            return new FuJuDetailIntroduceBean(in);
        }

        @Override
        public FuJuDetailIntroduceBean[] newArray(int size) {
            // Returns an array of nulls sized for the Parcel to fill.
            return new FuJuDetailIntroduceBean[size];
        }
    };

    public String getServiceTypeId() {
        return serviceTypeId;
    }

    public String getSrvId() {
        return srvId;
    }

    public String getTarget() {
        return target;
    }

    public String getComment() {
        return comment;
    }

    public String getProcess() {
        return process;
    }

    public String getPrompt() {
        return prompt;
    }
}
