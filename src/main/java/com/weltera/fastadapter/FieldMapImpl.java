/*
 * FieldMap whose fix step returns the given value unchanged, ignoring the view, index and item.
 */
package com.weltera.fastadapter;

import android.view.View;

public class FieldMapImpl extends FieldMap {


    public FieldMapImpl(String key, Integer viewsIds) {
        super(key, viewsIds);
    }


    @Override
    public Object fix(View itemView, Integer index, Object value, Object item) {
        return value;
    }
}
