/*
 * Produces PlaybackVideoLoader objects in two steps: the Context goes through the constructor, and
 * the SyncVideoManager is then set as a field by PlaybackServiceInjector. get() runs both steps in
 * that order on each call, and create wraps the two providers in a new factory. Each method gives
 * Robust's PatchProxy the first chance to supply the result.
 */
package com.edu.classroom.playback;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PlaybackServiceFactory implements Factory<PlaybackVideoLoader> {
    // Robust hot-patch redirect; when a patch is installed, calls are routed through it
    public static ChangeQuickRedirect patchRedirect;
    private final Provider<Context> contextProvider;
    private final Provider<SyncVideoManager> configProvider;

    public PlaybackServiceFactory(Provider<Context> contextProvider, Provider<SyncVideoManager> configProvider) {
        this.contextProvider = contextProvider;
        this.configProvider = configProvider;
    }

    @Override
    public PlaybackVideoLoader get() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 36552);
        if (proxy.isSupported) {
            return (PlaybackVideoLoader) proxy.result;
        }
        // Construction comes first, so while the PlaybackVideoLoader constructor runs, its
        // syncVideoManager field has not been set yet.
        PlaybackVideoLoader instance = newInstance(this.contextProvider.get());
        // configProvider is queried only after the loader exists. If a patch takes over get(),
        // neither provider is queried and no field is injected.
        PlaybackServiceInjector.injectConfig(instance, this.configProvider.get());
        return instance;
    }

    public static PlaybackServiceFactory create(Provider<Context> contextProvider, Provider<SyncVideoManager> configProvider) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{contextProvider, configProvider}, null, patchRedirect, true, 36553);
        if (proxy.isSupported) {
            return (PlaybackServiceFactory) proxy.result;
        }
        return new PlaybackServiceFactory(contextProvider, configProvider);
    }

    /**
     * Builds the loader from the Context only, so a caller using this directly must inject
     * syncVideoManager itself, as get() does.
     */
    public static PlaybackVideoLoader newInstance(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, 36554);
        if (proxy.isSupported) {
            return (PlaybackVideoLoader) proxy.result;
        }
        return new PlaybackVideoLoader(context);
    }
}
