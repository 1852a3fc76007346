package com.weltera.data.model;

/**
 * A piece of equipment; the five topic fields from details to releq, share, summary and business are server paths, pictures is a comma-separated list of URLs.
 */
public class EquipmentModel {
	/**
	 * Field names are the JSON keys and OfFastAdapter's keys, so renaming one breaks both.
	 */
	public String id;
	public String title;
	public String description;
	public String price;
	public String img;
	public String summary;
	public String share;
	public String pictures;
	public String details;
	public String use;
	public String packaging;
	public String repair;
	public String releq;
	public String business;
}
