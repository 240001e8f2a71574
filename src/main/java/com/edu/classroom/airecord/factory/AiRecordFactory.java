/*
 * Supplies PlaybackWrapperManager objects to a Dagger graph from a SyncVideoManager and an
 * ElapsedTimer. Both go straight to the constructor, with no field injection afterwards. As in the
 * other factories, each method consults PatchProxy first and falls back to its own body only when
 * no patch handles the call.
 */
package com.edu.classroom.airecord.factory;

import com.edu.classroom.airecord.module.ElapsedTimer;
import com.edu.classroom.playback.SyncVideoManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

public final class AiRecordFactory implements Factory<PlaybackWrapperManager> {

  private final javax.inject.Provider<SyncVideoManager> playbackProvider;

  private final javax.inject.Provider<ElapsedTimer> moduleProvider;

  public AiRecordFactory(javax.inject.Provider<SyncVideoManager> playbackProvider,
                         javax.inject.Provider<ElapsedTimer> moduleProvider) {
    this.playbackProvider = playbackProvider;
    this.moduleProvider = moduleProvider;
  }

  @Override
  public PlaybackWrapperManager get() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, patchRedirect,
            false, 22978);
    if (proxyResult.isSupported) {
      return (PlaybackWrapperManager) proxyResult.result;
    }
    // Each call builds a new PlaybackWrapperManager and nothing is cached here. The
    // SyncVideoManager and ElapsedTimer it receives may still be shared if their providers are
    // scoped.
    return newInstance(playbackProvider.get(), moduleProvider.get());
  }

  public static AiRecordFactory create(
          javax.inject.Provider<SyncVideoManager> playbackProvider,
          javax.inject.Provider<ElapsedTimer> moduleProvider) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{playbackProvider, moduleProvider}, null, patchRedirect,
            true, 22979);
    if (proxyResult.isSupported) {
      return (AiRecordFactory) proxyResult.result;
    }
    return new AiRecordFactory(playbackProvider, moduleProvider);
  }

  /**
   * The argument order is playback, then helper, matching the constructor. get() passes the
   * playbackProvider value first and the moduleProvider value second.
   */
  public static PlaybackWrapperManager newInstance(SyncVideoManager playback, ElapsedTimer helper) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{playback, helper}, null, patchRedirect,
            true, 22980);
    if (proxyResult.isSupported) {
      return (PlaybackWrapperManager) proxyResult.result;
    }
    return new PlaybackWrapperManager(playback, helper);
  }

  public static ChangeQuickRedirect patchRedirect;
}
