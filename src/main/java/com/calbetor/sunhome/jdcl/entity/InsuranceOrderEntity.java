/*
 * Represents one insurance claim order. Gson's SerializedName maps four JSON keys onto differently
 * named fields. It is Serializable, so it can be stored in a Bundle or Intent, and two static
 * builders return fixed sample instances.
 */
package com.calbetor.sunhome.jdcl.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class InsuranceOrderEntity implements Serializable {
	/**
	 * Fixed so that serialized forms stay readable after compatible field changes.
	 */
	private static final long serialVersionUID = 4632741424465557741L;
	@SerializedName("id")
	public String order_id;
    /**
     * Chooses a label by exact match on server_type_name: one value gives the first label, another
     * gives the second, and anything else gives the third, including the default set at
     * declaration.
     */
    public String getActionText(){
        if ("康复指导".equals(server_type_name)){
            return "取消";
        }else if ("爬楼机".equals(server_type_name)){
            return "供应商";
        }else {
            return "其他";
        }

    }

	@SerializedName("contactAddress")
	public String order_req_address;

	/**
	 * Starts with a placeholder label, so getActionText sees a non-null value unless it is later
	 * set to null.
	 */
	@SerializedName("serviceContent")
	public String server_type_name = "未知";
	@SerializedName("createDate")
	public String order_time;
	@SerializedName("opType")
	public int order_state;

	public int supId;

	public String damageStartDate = "";
	public String damageStartHour = "";
	public String riskCode = "";
    public String subScribeNo = "";
    public String baoanid = "";
    public String inState = "";
    public String sumpaid = "";
    public String trackInfo = "";
    /**
     * Holds -1 until a source is set.
     */
    public int comeFrom = -1;
    public String phoneNumber;

    public String damageDate;
    public String damageName;
    public String damageAddress;
    public String reportorName;
    public String custId;
    public String identifyNo;
    public String unacceptReason;

	/**
	 * Returns three sample orders with ids 001 to 003 and states 1, 2 and 3, all with the same
	 * time.
	 */
	public static List<InsuranceOrderEntity> buildDumyData() {
		ArrayList<InsuranceOrderEntity> mlist = new ArrayList<InsuranceOrderEntity>();
		try {
			SimpleDateFormat mformate = new SimpleDateFormat("yyyy-MM-dd HH:mm");

			InsuranceOrderEntity ety = new InsuranceOrderEntity();
			ety.order_id = "001";
			ety.server_type_name = "住院医疗";
			ety.order_time = "2015-04-09 09:00";
			ety.order_state = 1;
			ety.order_req_address = "示例大道1#";
			mlist.add(ety);

			ety = new InsuranceOrderEntity();
			ety.order_id = "002";
			ety.server_type_name = "住院医疗";
			ety.order_time = "2015-04-09 09:00";
			ety.order_state = 2;
			ety.order_req_address = "样板街2#";
			mlist.add(ety);

			ety = new InsuranceOrderEntity();
			ety.order_id = "003";
			ety.order_time = "2015-04-09 09:00";
			ety.order_state = 3;
			ety.server_type_name = "住院医疗";
			ety.order_req_address = "样板街2#";
			mlist.add(ety);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return mlist;
	}

	/**
	 * Returns one sample order with state 5 and a time string in month-name form, unlike the
	 * dashed form used in buildDumyData.
	 */
	public static InsuranceOrderEntity buildTestDownOrder() {
		SimpleDateFormat mformate = new SimpleDateFormat(
				"MMM d, yyyy h:m:s a");
		InsuranceOrderEntity ety = new InsuranceOrderEntity();
		ety.order_id = "999";
		ety.server_type_name = "康复指导Test订单";
		ety.order_time = "Apr 23, 2015 3:43:11 PM";
		ety.order_req_address = "示例大道1#";
		ety.order_state = 5;
		return ety;
	}
}
