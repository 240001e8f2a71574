/*
 * Builds AiRecordRoomController objects for a Dagger graph in two steps. The constructor gets a
 * Context, an ElapsedTimer and a PlayReporter. After that, AiRecordManagerInjector writes the
 * SyncVideoManager into the controller's syncVideoManager field. Each method first asks PatchProxy
 * whether a patch takes over the call, and it runs its own body only when the returned result is
 * not supported.
 */
package com.edu.classroom.airecord;

import android.content.Context;

import com.edu.classroom.airecord.module.ElapsedTimer;
import com.edu.classroom.playback.SyncVideoManager;
import com.edu.classroom.videoreport.PlayReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

/**
 * AI录课
 *
 */
public final class AiRecordManagerFactory implements Factory<AiRecordRoomController> {

  /**
   * The four providers are stored as given and read only inside get(), once each per call. Any
   * sharing of these dependencies between controllers therefore comes from how the providers are
   * scoped, not from this class.
   */
  private final javax.inject.Provider<Context> contextProvider;

  private final javax.inject.Provider<ElapsedTimer> moduleProvider;

  private final javax.inject.Provider<PlayReporter> serviceProvider;

  private final javax.inject.Provider<SyncVideoManager> playbackProvider;

  public AiRecordManagerFactory(javax.inject.Provider<Context> contextProvider,
                                javax.inject.Provider<ElapsedTimer> moduleProvider,
                                javax.inject.Provider<PlayReporter> serviceProvider,
                                javax.inject.Provider<SyncVideoManager> playbackProvider) {
    this.contextProvider = contextProvider;
    this.moduleProvider = moduleProvider;
    this.serviceProvider = serviceProvider;
    this.playbackProvider = playbackProvider;
  }

  @Override
  public AiRecordRoomController get() {
    // This instance method passes this and false, while the static methods below pass null and
    // true. When proxyResult.isSupported is set, the patched result is cast and returned and the
    // normal construction is skipped.
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, patchRedirect,
            false, 22956);
    if (proxyResult.isSupported) {
      return (AiRecordRoomController) proxyResult.result;
    }
    // The providers are read in a fixed order: context, then module, then service. The playback
    // provider is read only after the controller exists.
    AiRecordRoomController instance = newInstance(contextProvider.get(), moduleProvider.get(), serviceProvider.get());
    // Field injection runs after construction, so the injected SyncVideoManager is not in place
    // while the AiRecordRoomController constructor runs.
    AiRecordManagerInjector.injectPlayback(instance, playbackProvider.get());
    return instance;
  }

  public static AiRecordManagerFactory create(javax.inject.Provider<Context> contextProvider,
                                              javax.inject.Provider<ElapsedTimer> moduleProvider,
                                              javax.inject.Provider<PlayReporter> serviceProvider,
                                              javax.inject.Provider<SyncVideoManager> playbackProvider) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{contextProvider, moduleProvider, serviceProvider, playbackProvider}, null, patchRedirect,
            true, 22957);
    if (proxyResult.isSupported) {
      return (AiRecordManagerFactory) proxyResult.result;
    }
    return new AiRecordManagerFactory(contextProvider, moduleProvider, serviceProvider, playbackProvider);
  }

  /**
   * Builds the controller from the three constructor arguments only. A caller that uses this
   * directly must still call AiRecordManagerInjector.injectPlayback to set the video manager.
   */
  public static AiRecordRoomController newInstance(Context context,
                                                   ElapsedTimer helper, PlayReporter playReporter) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, helper, playReporter}, null, patchRedirect,
            true, 22958);
    if (proxyResult.isSupported) {
      return (AiRecordRoomController) proxyResult.result;
    }
    return new AiRecordRoomController(context, helper, playReporter);
  }

  public static ChangeQuickRedirect patchRedirect;
}
