package com.weltera.fastadapter;

import android.view.View;

/**
 * Binds the model field named key to the view viewId of a row; fix turns the field's value into
 * what the view shows.
 */
public abstract class FieldMap {
	/**
	 * key must name a public field of the model; OfFastAdapter reads it by reflection and passes
	 * null to fix otherwise.
	 */
	private String key;
	private Integer viewId;

	public FieldMap(String key, Integer viewId) {
		this.key = key;
		this.viewId = viewId;
	}

	public String getKey() {
		return key;
	}

	public Integer getViewId() {
		return viewId;
	}

	/**
	 * @param itemView the row
	 * @param index    the row's position in the list
	 * @param value    the field's value, null when the model has no such field
	 * @param item     the row's model
	 */
	public abstract Object fix(View itemView, Integer index, Object value, Object item);
}
