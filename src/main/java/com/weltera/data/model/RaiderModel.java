package com.weltera.data.model;

/**
 * A driving guide; the six topic fields from trip to notes, share and impression are server paths, pictures is a comma-separated list of URLs.
 */
public class RaiderModel {
	public String id;
	public String title;
	public String img;
	/**
	 * desc and description are separate keys; each field binds its own.
	 */
	public String desc;
	public String description;
	public String impression;
	public String share;
	public String pictures;
	public String trip;
	public String view;
	public String food;
	public String hotel;
	public String road;
	public String notes;
}
