package com.weltera.find.view;

import android.content.Context;
import android.view.View;

import java.lang.ref.WeakReference;

public class DefaultFactory extends AbstractFactory {
    static DefaultFactory defaultFactory;
    static WeakReference<Context> context;

    /**
     * The instance is created lazily and the check is not synchronized.
     */
    public static DefaultFactory getInsance(Context mcontext) {
        // Each call replaces the shared context, so every view built afterwards uses the latest
        // one passed. It is held weakly, so a closed screen can be freed.
        context = new WeakReference<Context>(mcontext);
        if (defaultFactory == null) {
            defaultFactory = new DefaultFactory();
        }
        return defaultFactory;
    }

    @Override
    public View createTemplateView(Object o) {
        // A new TempView is made on every call, using whatever context was set most recently.
        return new TempView(context.get()).createView(o);
    }
}
