/*
 * Describes one bookable time slot of a service: supplier, type and list ids, a price range and
 * the remaining count. It is built either empty and then filled with setters, or in one call
 * through the seven-argument constructor.
 */
package com.calbetor.sunhome.jdcl.entity;

public class HealthTimeLineEntity {
	private String time;
	private int supId;
	private int typeId;
	private int serviceListId;
	private double maxPrice;
    private double minPrice;
	private int remain;

	public double getMaxPrice() {
		return this.maxPrice;
	}

	public void setMaxPrice(double maxPrice) {
		this.maxPrice = maxPrice;
	}

	public double getMinPrice() {
		return this.minPrice;
	}

	public void setMinPrice(double minPrice) {
		this.minPrice = minPrice;
	}
	
	public int getServiceListId() {
		return serviceListId;
	}

	public void setServiceListId(int serviceListId) {
		this.serviceListId = serviceListId;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setRemain(int remain) {
		this.remain = remain;
	}

	public int getTypeId() {
		return typeId;
	}

	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}

	public int getSupId() {
		return supId;
	}

	public void setSupId(int supId) {
		this.supId = supId;
	}

	public HealthTimeLineEntity() {

	}

	/**
	 * Parameter order is supId, typeId, serviceListId, time, max, min, remain. max goes to
	 * maxPrice and min to minPrice, so swapping the two arguments inverts the range.
	 */
	public HealthTimeLineEntity(int supId, int typeId, int serviceListId,
			String time, double max, double min, int remain) {
		this.supId = supId;
		this.time = time;
		this.maxPrice = max;
		this.minPrice = min;
		this.remain = remain;
		this.typeId = typeId;
		this.serviceListId = serviceListId;
	}

	/**
	 * 可能是上午或者下午
	 */
	public String getTime() {
		return time;
	}

	public int getRemain() {
		return remain;
	}
}
