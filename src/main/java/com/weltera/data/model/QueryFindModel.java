package com.weltera.data.model;

/**
 * One item of the discovery feed.
 */
public class QueryFindModel {
	/**
	 * Every kind in the feed has this shape; the list that holds an item gives its kind.
	 */
	public String id;
	public String title;
	public String img;
	public String header;
}
