/*
 * Serializable order review whose Gson annotations map server keys such as consumerName and
 * appraisalDesc onto local field names; scores default to 1, image lists start empty, and static
 * helpers format a score and build two sample reviews.
 */
package com.calbetor.sunhome.jdcl.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 订单评价
 */
public class UserYelpEntity implements Serializable{
    public String order_yelp_id;
    public String user_id;
    @SerializedName("consumerName")
    public String user_name;
    @SerializedName("appraisalDesc")
    public String yelp_txt;
    /**
     * Starts at 1 so a review whose JSON lacks this key keeps 1 rather than 0 when Gson builds it
     * through the no-argument constructor.
     */
    @SerializedName("goodbad")
    public float yelp_goodbad=1;
    @SerializedName("on_time_total")
    public float yelp_onTime=1;
    @SerializedName("skill_total")
    public float yelp_skill=1;
    @SerializedName("attitude_total")
    public float yelp_attitude=1;
    @SerializedName("ress_total")
    public float yelp_ress=1;
    @SerializedName("AppraisalImgs")
    public ArrayList<String> yelp_imag_List=new ArrayList<>(4);
    public int yelp_rate;
    public String opDate;
    public ArrayList<String> thumbnailImgs=new ArrayList<>(4);

    static String GetFormatedYelp(float yelp)
    {
        // The pattern keeps one fractional digit and requires no integer digit, so 4f gives "4.0"
        // and 0.5f gives ".5".
        DecimalFormat df = new DecimalFormat(".0");
        return df.format(yelp);
    }


    /**
     * 创建虚假数据，用于测试
     * @return
     */
    public static List<UserYelpEntity> buildDumyData()
    {
        List<UserYelpEntity> mList=new ArrayList<>();
        UserYelpEntity et=new UserYelpEntity();
        et.user_name="张三";
        et.yelp_txt="灰常的满意！";
        et.yelp_rate=4;

        mList.add(et);

        // A fresh instance is assigned before the second review is filled, so the list holds two
        // separate objects.
        et=new UserYelpEntity();
        et.user_name="李四";
        et.yelp_txt="不太满意！\r\n服务人员没有提前通知！";
        et.yelp_rate=2;
        mList.add(et);
        return mList;
    }
}
