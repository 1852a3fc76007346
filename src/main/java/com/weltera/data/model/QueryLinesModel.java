package com.weltera.data.model;

/**
 * Line list request; pageNo starts at 1.
 */
public class QueryLinesModel {
	public String pageNo;
	public String city;
	/**
	 * distance and cost are strings here, though LinesModel.distance is an int.
	 */
	public String distance;
	public String cost;
}
