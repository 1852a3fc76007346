package com.weltera.data.model;

/**
 * Equipment list request; pageNo starts at 1.
 */
public class QueryEquipmentsModel {
	/**
	 * The first page is "1", and pageNo is sent as a string, not a number.
	 */
	public String pageNo;
	public String type;
	public String price;
}
