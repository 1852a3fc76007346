package com.weltera.data.model;

/**
 * A club activity. price is an integer string; startTime, endTime and createTime are yyyy-MM-dd;
 * pictures is a comma-separated list of URLs; share, business and the six section fields from
 * features to attention are server paths.
 */
public class ActivityModel {
	public String id;
	public String title;
	public String img;
	public String header;
	/**
	 * This is a string; parse it before any arithmetic, e.g. "120" to 120.
	 */
	public String price;
	/**
	 * yyyy-MM-dd strings sort in date order, so they can be compared as text.
	 */
	public String startTime;
	public String endTime;
	public String distance;
	public String startProvince;
	public String startCity;
	public String endProvince;
	public String endCity;
	public String endAddress;
	public String tel;
	public String contacter;
	public String pictures;
	public String companyLogo;
	public String share;
	public String business;
	public String features;
	public String plan;
	public String view;
	public String signup;
	public String feeDetail;
	public String attention;
	public String createTime;
}
