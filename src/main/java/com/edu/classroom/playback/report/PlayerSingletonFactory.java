/*
 * Supplies PlaybackReporter objects, which need no inputs, so one factory instance is shared
 * through a nested Holder class. get() calls providePlayer, which builds a new reporter on each
 * call unless PatchProxy supplies one. The single shared object is the factory, not the reporter.
 */
package com.edu.classroom.playback.report;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

public final class PlayerSingletonFactory implements Factory<PlaybackReporter> {
    // Robust hot-patch redirect; when a patch is installed, calls are routed through it
    public static ChangeQuickRedirect patchRedirect;

    @Override
    public PlaybackReporter get() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 36657);
        if (proxy.isSupported) {
            return (PlaybackReporter) proxy.result;
        }
        return providePlayer();
    }

    public static PlayerSingletonFactory getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 36658);
        if (proxy.isSupported) {
            return (PlayerSingletonFactory) proxy.result;
        }
        return Holder.INSTANCE;
    }

    public static PlaybackReporter providePlayer() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 36659);
        if (proxy.isSupported) {
            return (PlaybackReporter) proxy.result;
        }
        return new PlaybackReporter();
    }

    /**
     * A nested class keeps the factory from being built until getInstance first touches it, and
     * class initialization runs only once.
     */
    private static final class Holder {
        private static final PlayerSingletonFactory INSTANCE = new PlayerSingletonFactory();
    }
}
