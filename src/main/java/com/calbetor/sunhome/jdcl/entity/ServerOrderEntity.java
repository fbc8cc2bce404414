/*
 * Represents an order summary parsed by Gson; @SerializedName maps server keys such as id,
 * serviceContent and opType onto local field names. The getters derive display values: an order id
 * with ".0" removed, an action label chosen by service name, and a Chinese status label from the
 * numeric state. Two static builders create sample orders.
 */
package com.calbetor.sunhome.jdcl.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class ServerOrderEntity implements Serializable {

	private static final long serialVersionUID = 4632741424465557741L;

	@SerializedName("id")
	public String order_id; // 订单编号
	@SerializedName("serviceContent")
	public String server_type_name = "康复指导"; // 服务类型
	@SerializedName("createDate")
	public String order_time; // 下单时间
	@SerializedName("opType")
	public int order_state;
	@SerializedName("contactAddress")
	public String order_req_address; // 服务地址
	public String supName;
	public int supId;
	public String code;
	public int workOrderType;

	 /**
	 * 去掉订单号中的 ".0"
	 * @return
	 */
	public String getOrder_id() {
		// Removes every ".0" occurrence and stores the result back into order_id, so "2802.0"
		// becomes "2802". A null order_id throws NullPointerException.
		if(order_id.contains(".0") ){
			order_id = order_id.replace(".0", "");
		}
		return order_id;
	}

	public String getActionText() {
		// The comparison is exact, so any other name, including the test order's "康复指导Test订单",
		// yields 其他.
		if ("康复指导".equals(server_type_name)) {
			return "取消";
		} else if ("爬楼机".equals(server_type_name)) {
			return "供应商";
		} else {
			return "其他";
		}
	}

	/**
	 * Builds three sample orders with only id, service name and address set. order_state stays 0,
	 * so getOrderState gives 已取消 for each.
	 */
	public static List<ServerOrderEntity> buildDumyData() {
		List<ServerOrderEntity> mlist = new ArrayList<ServerOrderEntity>();
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			ServerOrderEntity ety = new ServerOrderEntity();
			ety.order_id = "001";
			ety.server_type_name = "康复指导";
			ety.order_req_address = "示例一路100#";
			mlist.add(ety);

			ServerOrderEntity ety2 = new ServerOrderEntity();
			ety2.order_id = "002";
			ety2.server_type_name = "法律咨询";
			ety2.order_req_address = "示例二路200#";
			mlist.add(ety2);

			ServerOrderEntity ety3 = new ServerOrderEntity();
			ety3.order_id = "003";
			ety3.server_type_name = "爬楼机";
			ety3.order_req_address = "示例二路200#";
			mlist.add(ety3);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return mlist;
	}

	/**
	 * The sample order has state 5, so getOrderState returns 已完成; order_time is a fixed literal
	 * string.
	 */
	public static ServerOrderEntity buildTestDownOrder() {
		SimpleDateFormat sdf = new SimpleDateFormat("MMM d, yyyy h:m:s a");
		ServerOrderEntity ety = new ServerOrderEntity();
		ety.order_id = "999";
		ety.server_type_name = "康复指导Test订单";
		ety.order_time = "Apr 23, 2015 3:43:11 PM";
		ety.order_req_address = "示例一路100#";
		ety.order_state = 5;
		return ety;
	}

	public String getOrderState() {
		String text = "";
		switch (order_state) {
		case 0: // 已取消
			text = "已取消";
			break;
		case 1: // 已下单
			text = "已下单";
			break;
		case 2: // 已接单
			text = "已接单";
			break;
		case 3: // 已出发
			text = "已出发";
			break;
		case 4: // 已到达
			text = "已到达";
			break;
		case 5: // 已完成
			text = "已完成";
			break;
		case 6: // 已付费
			text = "已付费";
			break;
		case 7: // 已评价
			text = "已评价";
			break;
		case 18: // 已驳回
			text = "已驳回";
			break;
		default:
			// Unlisted states, for example 8, return the empty string.
			break;
		}
		return text;
	}
}
