/*
 * Supplies StopwatchFsmFieldDecoder objects for injection from a factory that needs no inputs and
 * is shared as one lazily created instance. create() hands out that shared factory, while get()
 * and provideTimer() build a fresh decoder through newTimer() on every call. Like the other
 * factories, each method returns the patch proxy's result instead when it is marked supported.
 */
package com.edu.classroom.tools.stopwatch.decoder;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

public final class StopwatchTimerFactory implements Factory {
    public static ChangeQuickRedirect patchRedirect;

    public static StopwatchTimerFactory create() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 45784);
        if (result.isSupported) {
            return (StopwatchTimerFactory) result.result;
        }
        // The JVM runs the holder's static initializer only once, so concurrent first calls all
        // receive the same factory object.
        return InstanceHolder.INSTANCE;
    }

    public static StopwatchFsmFieldDecoder newTimer() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 45785);
        if (result.isSupported) {
            return (StopwatchFsmFieldDecoder) result.result;
        }
        return new StopwatchFsmFieldDecoder();
    }

    @Override
    public Object get() {
        return provideTimer();
    }

    public StopwatchFsmFieldDecoder provideTimer() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 45783);
        if (result.isSupported) {
            return (StopwatchFsmFieldDecoder) result.result;
        }
        // Unlike create(), this never reuses an object: each call yields a new decoder.
        return newTimer();
    }

    // Holds the shared factory instance, created on first access.
    private static final class InstanceHolder {
        private static final StopwatchTimerFactory INSTANCE = new StopwatchTimerFactory();
    }
}
