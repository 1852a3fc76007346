package com.weltera.data.model;

/**
 * Activity search request; quick is one of Contents.QUICKMODE.
 */
public class SearchActivitysModel {
	/**
	 * All fields are strings, and pageNo counts from 1 as in the other list requests.
	 */
	public String pageNo;
	public String quick;
	public String city;
	public String distance;
	public String days;
}
