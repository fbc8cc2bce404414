/*
 * Response envelope wrapping one OrderDetailData with string ret and desc; toString joins all
 * three.
 */
package com.calbetor.sunhome.jdcl.entity;

public class OrderDetailEntity {

	public String ret;
	public String desc;

	public OrderDetailData data;

	@Override
	public String toString() {
		return ret + "," + desc + "," + data;
	}
}
