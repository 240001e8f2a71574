/*
 * Builds SyncPlayerVideoManager objects from a Context and a PlayReporter, serving as a dagger
 * Factory. get() takes one value from each stored Provider and hands both to newInstance, which
 * calls the constructor. create only wraps the two providers in a new factory. Every method first
 * offers the call to Robust's PatchProxy and returns the patched result instead when it reports
 * isSupported.
 */
package com.edu.classroom.playback;

import android.content.Context;

import com.edu.classroom.videoreport.PlayReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PlaybackControllerFactory implements Factory<SyncPlayerVideoManager> {
    // Robust hot-patch redirect; when a patch is installed, calls are routed through it
    public static ChangeQuickRedirect patchRedirect;
    private final Provider<Context> contextProvider;
    /**
     * Supplies the PlayReporter that newInstance receives as its second argument.
     */
    private final Provider<PlayReporter> controllerDepsProvider;

    public PlaybackControllerFactory(Provider<Context> contextProvider, Provider<PlayReporter> controllerDepsProvider) {
        this.contextProvider = contextProvider;
        this.controllerDepsProvider = controllerDepsProvider;
    }

    /**
     * Returns a new manager on every call, since nothing is cached here, so two calls give two
     * distinct managers unless a patch returns otherwise.
     */
    @Override
    public SyncPlayerVideoManager get() {
        // The instance method passes this and false, while the static ones pass null and true.
        // When a patch handles the call, neither provider is queried.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 36605);
        if (proxy.isSupported) {
            return (SyncPlayerVideoManager) proxy.result;
        }
        return newInstance(this.contextProvider.get(), this.controllerDepsProvider.get());
    }

    public static PlaybackControllerFactory create(Provider<Context> contextProvider, Provider<PlayReporter> controllerDepsProvider) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{contextProvider, controllerDepsProvider}, null, patchRedirect, true, 36606);
        if (proxy.isSupported) {
            return (PlaybackControllerFactory) proxy.result;
        }
        return new PlaybackControllerFactory(contextProvider, controllerDepsProvider);
    }

    public static SyncPlayerVideoManager newInstance(Context context, PlayReporter playReporter) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, playReporter}, null, patchRedirect, true, 36607);
        if (proxy.isSupported) {
            return (SyncPlayerVideoManager) proxy.result;
        }
        return new SyncPlayerVideoManager(context, playReporter);
    }
}
