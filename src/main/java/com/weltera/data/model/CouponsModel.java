package com.weltera.data.model;

/**
 * A coupon: money is an integer string, dates are yyyy-MM-dd; ischeck is kept on the client only.
 */
public class CouponsModel {
	public String id;
	public String money;
	public String name;
	public String remark;
	public String startTime;
	public String endTime;
	/**
	 * The server never sends this field, so every parsed coupon starts with false.
	 */
	public boolean ischeck;
}
