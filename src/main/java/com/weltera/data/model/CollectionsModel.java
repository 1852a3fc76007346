package com.weltera.data.model;

/**
 * One collection: id is the collection's own id, infoId the collected item, type its kind
 * (destination, raiders, line, equipment, travel or businessactivity).
 */
public class CollectionsModel {
	public String id;
	public String infoId;
	public String type;
	public String title;
	/**
	 * OfQueryCollectsAdapter shows this with a 120 by 120 size suffix added.
	 */
	public String img;

	public String getId() {
		return id;
	}

	public String getInfoId() {
		return infoId;
	}

	public String getType() {
		return type;
	}
}
