package com.weltera.data.model;

/**
 * One travel note in the list; startTime is yyyy-MM-dd.
 */
public class QueryTravelsModel {
	public String id;
	public String title;
	public String img;
	public String header;
	public String startTime;
	/**
	 * days is a string, e.g. "3"; parse it before any arithmetic.
	 */
	public String days;
}
