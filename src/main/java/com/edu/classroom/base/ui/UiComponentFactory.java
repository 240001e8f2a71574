/*
 * Dagger factory that hands out a new TouchGestureDispatcher on each get(), by going through
 * provideComponent and then newComponent. Every method first asks PatchProxy whether a patch
 * handles the call and, if so, returns that result instead of running its own body. getInstance
 * returns one shared factory kept in a nested holder class, which is created the first time the
 * holder is touched.
 */
package com.edu.classroom.base.ui;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

public final class UiComponentFactory implements Factory<TouchGestureDispatcher> {

    @Override
    public TouchGestureDispatcher get() {
        return provideComponent();
    }

    public TouchGestureDispatcher provideComponent() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24441);
        if (result.isSupported) {
            return (TouchGestureDispatcher) result.result;
        }
        return UiComponentFactory.newComponent();
    }

    public static UiComponentFactory getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 24442);
        if (result.isSupported) {
            return (UiComponentFactory) result.result;
        }
        // The JVM initialises the holder class lazily and only once, on first access to INSTANCE.
        return UiComponentFactory.UiComponentHolder.INSTANCE;
    }

    public static TouchGestureDispatcher newComponent() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 24443);
        if (result.isSupported) {
            return (TouchGestureDispatcher) result.result;
        }
        return new TouchGestureDispatcher();
    }

    private static final class UiComponentHolder {

        private static final UiComponentFactory INSTANCE = new UiComponentFactory();
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
