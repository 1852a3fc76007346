package com.weltera.data.model;

/**
 * A travel note: pictures is a comma-separated list of URLs, details and share are server paths.
 */
public class QueryTravelNote {
	/**
	 * There is no id field; an id in the JSON is ignored when parsing.
	 */
	public String title;
	public String pictures;
	public String header;
	public String details;
	public String nick;
	public String share;
}
