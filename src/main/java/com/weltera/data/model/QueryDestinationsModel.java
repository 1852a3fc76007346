package com.weltera.data.model;

/**
 * Destination (and guide) list request; pageNo starts at 1.
 */
public class QueryDestinationsModel {
	/**
	 * pageNo is a string; the first page is "1", not "0".
	 */
	public String pageNo;
	public String city;
	public String topic;
	public String keyword;
}
