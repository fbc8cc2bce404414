/*
 * Order detail record whose fields start with sample values, which stay until JSON parsing or
 * direct assignment replaces them. getOrderState parses the string opType and maps it to a Chinese
 * status label. toString joins id and supName.
 */
package com.calbetor.sunhome.jdcl.entity;

public class OrderDetailData {

	/**
	 * Because of these initializers, a freshly constructed instance already reads as a filled-in
	 * order rather than as empty fields.
	 */
	public int id = 2802;
	public String supServiceId = "91";
	public String opType = "1"; // 1 下单 2 接单 3 出发 4 到达 5 完成 6 已付费 7 已评价 18 已驳回 0 已取消
	public String consumerName="测试帐号";
	public String callInNumber = "12345634577";
	public String contactAddress = "示例三路300号";
	public String serviceContent = "健康咨询";
	public String supName = "示例服务机构";
	public String supPhone = "13000000000";
	public String startTime = "2015-07-25 16:00:00.0";
	public String endTime = "2015-07-25 17:00:00.0";

	/**
	 * The price is a string; this class applies no unit and does no parsing.
	 */
	public String orderPrice = "23000";
	public String payWay = "";
	public String couponPrice = "";
	public String actualPay = "";
	public String orderNumber = "";
	public String payNumber = "";
	public String createDate = "2015-07-24 10:09:04.0";
	public String notes = "";
	public String type="2";
	public String address="示例四路18-1";
	public String province="上海市";
	public String town="黄浦区";
	public String street="";
    public String assistiveDeposit;
    public String extra_info;
    public String assistiveIntroduce;
    public String assistivePositionLevel;
    public String assistivePositionlat;
    public String assistivePositionlng;
    public String assistivePositionName;
    public String assistiveComment;
    public String assistiveTarget;
    public String assistivePrice;
    public String assistiveTimerange;
    public String assistivePositionWorkTime;
    public String assistivePositionPhone;
    public String assistivePositionAssress;
    public String assistiveDevicesName;
    public String assistiveDevicesImg;
    public String suggestimg;
    public String img;
    public String trackInfo="";
    public String backReason;
    public String goodbad;
    public String suggestComment;
    public String workOrderType;

	public String getOrderState() {
		String text = "";
		// Integer.parseInt throws NumberFormatException when opType is null, empty or not a plain
		// integer, for example "" or "1.0".
		int currentState = Integer.parseInt(opType);
		switch (currentState) {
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
		// Any code not listed, for example 8, falls through and returns the empty string.
		default:
			break;
		}
		return text;
	}

	@Override
	public String toString() {
		// Only id and supName appear, so the defaults print "2802,示例服务机构".
		return id + "," + supName;
	}
}
