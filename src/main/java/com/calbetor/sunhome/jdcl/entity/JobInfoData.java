/*
 * Holds one job posting and makes it a Parcelable so it can be passed between Android components.
 * writeToParcel and the protected Parcel constructor handle the same 17 values in the same order:
 * two ints and 15 Strings.
 */
package com.calbetor.sunhome.jdcl.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class JobInfoData implements Parcelable {

    public int id;   // 职位ID
    public String name; //职位名称
    public String company; //公司名称
    public String nature; //招聘类型
    public String eduLevel; // 学历要求
    public String salary; //薪资
    public String age; //年龄
    public String address; //工作地址
    public String fringe_benefits; //福利待遇
    public String mark; //职位描述
    public String disability_type1; // 残疾类型
    public String disability_type2; // 残疾类型
    public String disability_type3; // 残疾类型
    public int people_nums; // 招聘人数
    public String create_time; // 发布时间
    public String contact_name; // 招聘人名字
    public String contact_phone; // 招聘人电话

    /**
     * Returns 0 because no file descriptors are held.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes id as an int, then 12 Strings from name to disability_type3, then people_nums as an
     * int, then the last 3 Strings. The reading constructor must mirror each type and position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.company);
        dest.writeString(this.nature);
        dest.writeString(this.eduLevel);
        dest.writeString(this.salary);
        dest.writeString(this.age);
        dest.writeString(this.address);
        dest.writeString(this.fringe_benefits);
        dest.writeString(this.mark);
        dest.writeString(this.disability_type1);
        dest.writeString(this.disability_type2);
        dest.writeString(this.disability_type3);
        dest.writeInt(this.people_nums);
        dest.writeString(this.create_time);
        dest.writeString(this.contact_name);
        dest.writeString(this.contact_phone);
    }

    /**
     * Needed for plain construction, since declaring the Parcel constructor removes the implicit
     * default one.
     */
    public JobInfoData() {
    }

    /**
     * Reads back in write order; readInt must come at positions 1 and 14, and misplacing one
     * shifts every later value.
     */
    protected JobInfoData(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.company = in.readString();
        this.nature = in.readString();
        this.eduLevel = in.readString();
        this.salary = in.readString();
        this.age = in.readString();
        this.address = in.readString();
        this.fringe_benefits = in.readString();
        this.mark = in.readString();
        this.disability_type1 = in.readString();
        this.disability_type2 = in.readString();
        this.disability_type3 = in.readString();
        this.people_nums = in.readInt();
        this.create_time = in.readString();
        this.contact_name = in.readString();
        this.contact_phone = in.readString();
    }

    /**
     * Android requires this static field to recreate instances from a Parcel; newArray returns an
     * array of nulls.
     */
    public static final Creator<JobInfoData> CREATOR = new Creator<JobInfoData>() {
        public JobInfoData createFromParcel(Parcel source) {
            return new JobInfoData(source);
        }

        public JobInfoData[] newArray(int size) {
            return new JobInfoData[size];
        }
    };
}
