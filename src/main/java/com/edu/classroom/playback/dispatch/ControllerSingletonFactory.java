/*
 * Supplies EmptyWrapperListener objects, which need no dependencies, so the factory itself is kept
 * as one lazily created constant in a nested Holder class. get() defers to provideController,
 * which makes a new listener on each call. Only the factory is single, not the listeners it
 * returns.
 */
package com.edu.classroom.playback.dispatch;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

public final class ControllerSingletonFactory implements Factory<EmptyWrapperListener> {
    // Robust hot-patch redirect; when a patch is installed, calls are routed through it
    public static ChangeQuickRedirect patchRedirect;

    @Override
    public EmptyWrapperListener get() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 36618);
        if (proxy.isSupported) {
            return (EmptyWrapperListener) proxy.result;
        }
        return provideController();
    }

    /**
     * Holder is initialized only when this method first reads it, and JVM class initialization
     * runs once, so INSTANCE is created once even across threads.
     */
    public static ControllerSingletonFactory getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 36619);
        if (proxy.isSupported) {
            return (ControllerSingletonFactory) proxy.result;
        }
        return Holder.INSTANCE;
    }

    /**
     * Unless a patch supplies one, each call returns a distinct listener.
     */
    public static EmptyWrapperListener provideController() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 36620);
        if (proxy.isSupported) {
            return (EmptyWrapperListener) proxy.result;
        }
        return new EmptyWrapperListener();
    }

    private static final class Holder {
        private static final ControllerSingletonFactory INSTANCE = new ControllerSingletonFactory();
    }
}
