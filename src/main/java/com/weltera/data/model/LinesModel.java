package com.weltera.data.model;

/**
 * A driving line; the six topic fields from trip to tips, share and reason are server paths, pictures is a comma-separated list of URLs.
 */
public class LinesModel {
	public String id;
	public String title;
	/**
	 * These are ints, so a missing value parses as 0.
	 */
	public int distance;
	public int month;
	public String cost;
	public String img;
	public String reason;
	public String share;
	public String pictures;
	public String trip;
	public String route;
	public String view;
	public String road;
	public String news;
	public String tips;
}
