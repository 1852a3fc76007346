/*
 * Declares one abstract operation for building a View from an arbitrary object.
 */
package com.weltera.find.view;

import android.view.View;

public abstract class AbstractFactory {

    public abstract View createTemplateView(Object o);

}
