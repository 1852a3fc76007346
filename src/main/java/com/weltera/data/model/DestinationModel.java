package com.weltera.data.model;

/**
 * A destination; the six topic fields from mustSee to notMiss, share and summary are server paths, pictures is a comma-separated list of URLs.
 */
public class DestinationModel {
	public String id;
	public String title;
	public String description;
	/**
	 * This is a float, unlike the other numbers here, so it can feed a RatingBar; a missing star
	 * parses as 0.
	 */
	public float star;
	public String img;
	public String summary;
	public String share;
	public String pictures;
	public String mustSee;
	public String road;
	public String season;
	public String line;
	public String pleasure;
	public String notMiss;
}
