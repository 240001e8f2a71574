/*
 * Dagger factory for StudentPlaybackViewModel, built from a room id, a start time and eight
 * services through the lag monitor. create stores one Provider per argument, get resolves each
 * provider on every call and passes the values to newInstance, and newInstance calls the view
 * model constructor. Each of the three methods first asks the Robust PatchProxy whether a patch
 * covers the call, and if so returns that result and skips the normal path.
 */
package com.edu.classroom.teach;

import com.edu.classroom.context.PlaybackWrapperRegistry;
import com.edu.classroom.core.lag.LagMonitor;
import com.edu.classroom.follow.control.FollowController;
import com.edu.classroom.page.api.PageManager;
import com.edu.classroom.playback.SyncVideoManager;
import com.edu.classroom.quiz.ui.callback.QuizPanelApi;
import com.edu.classroom.room.RoomStore;
import com.edu.classroom.tools.api.provider.MarkProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StudentPlaybackViewModelFactory implements Factory<StudentPlaybackViewModel> {
  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * Its String becomes the roomId argument.
   */
  private final Provider<String> roomIdProvider;

  /**
   * Its boxed Long is unboxed into the long startTime parameter.
   */
  private final Provider<Long> startTimeProvider;

  private final Provider<RoomStore> roomStoreProvider;

  private final Provider<PageManager> pageManagerProvider;

  private final Provider<SyncVideoManager> syncVideoManagerProvider;

  private final Provider<PlaybackWrapperRegistry> playbackWrapperRegistryProvider;

  private final Provider<MarkProvider> markProviderProvider;

  private final Provider<FollowController> followControllerProvider;

  private final Provider<QuizPanelApi> quizPanelApiProvider;

  private final Provider<LagMonitor> lagMonitorProvider;

  /**
   * Arguments are positional; every type here is distinct, including String and Long, so a swapped
   * order fails to compile.
   */
  public StudentPlaybackViewModelFactory(Provider<String> roomIdProvider,
      Provider<Long> startTimeProvider, Provider<RoomStore> roomStoreProvider,
      Provider<PageManager> pageManagerProvider,
      Provider<SyncVideoManager> syncVideoManagerProvider,
      Provider<PlaybackWrapperRegistry> playbackWrapperRegistryProvider,
      Provider<MarkProvider> markProviderProvider,
      Provider<FollowController> followControllerProvider,
      Provider<QuizPanelApi> quizPanelApiProvider,
      Provider<LagMonitor> lagMonitorProvider) {
    this.roomIdProvider = roomIdProvider;
    this.startTimeProvider = startTimeProvider;
    this.roomStoreProvider = roomStoreProvider;
    this.pageManagerProvider = pageManagerProvider;
    this.syncVideoManagerProvider = syncVideoManagerProvider;
    this.playbackWrapperRegistryProvider = playbackWrapperRegistryProvider;
    this.markProviderProvider = markProviderProvider;
    this.followControllerProvider = followControllerProvider;
    this.quizPanelApiProvider = quizPanelApiProvider;
    this.lagMonitorProvider = lagMonitorProvider;
  }

  @Override
  public StudentPlaybackViewModel get() {
    // Instance call: empty arguments, this and false; the static methods pass their arguments,
    // null and true.
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41525);
    if (result.isSupported) {
      return (StudentPlaybackViewModel) result.result;
    }
    // Passing startTimeProvider.get() to the long parameter unboxes it, so a null from that
    // provider throws NullPointerException before the view model is built.
    return newInstance(roomIdProvider.get(), startTimeProvider.get(), roomStoreProvider.get(), pageManagerProvider.get(), syncVideoManagerProvider.get(), playbackWrapperRegistryProvider.get(), markProviderProvider.get(), followControllerProvider.get(), quizPanelApiProvider.get(), lagMonitorProvider.get());
  }

  public static StudentPlaybackViewModelFactory create(
      Provider<String> roomIdProvider, Provider<Long> startTimeProvider,
      Provider<RoomStore> roomStoreProvider,
      Provider<PageManager> pageManagerProvider,
      Provider<SyncVideoManager> syncVideoManagerProvider,
      Provider<PlaybackWrapperRegistry> playbackWrapperRegistryProvider,
      Provider<MarkProvider> markProviderProvider,
      Provider<FollowController> followControllerProvider,
      Provider<QuizPanelApi> quizPanelApiProvider,
      Provider<LagMonitor> lagMonitorProvider) {
    // The ten providers reach the patch hook in parameter order.
    PatchProxyResult result = PatchProxy.proxy(new Object[]{roomIdProvider,startTimeProvider,roomStoreProvider,pageManagerProvider,syncVideoManagerProvider,playbackWrapperRegistryProvider,markProviderProvider,followControllerProvider,quizPanelApiProvider,lagMonitorProvider}, null, changeQuickRedirect, true, 41526);
    if (result.isSupported) {
      return (StudentPlaybackViewModelFactory) result.result;
    }
    // Without a patch, create only wraps the providers; nothing is resolved until get.
    return new StudentPlaybackViewModelFactory(roomIdProvider, startTimeProvider, roomStoreProvider, pageManagerProvider, syncVideoManagerProvider, playbackWrapperRegistryProvider, markProviderProvider, followControllerProvider, quizPanelApiProvider, lagMonitorProvider);
  }

  public static StudentPlaybackViewModel newInstance(String roomId, long startTime,
      RoomStore roomStore, PageManager pageManager, SyncVideoManager syncVideoManager,
      PlaybackWrapperRegistry playbackWrapperRegistry, MarkProvider markProvider,
      FollowController followController, QuizPanelApi quizPanelApi, LagMonitor lagMonitor) {
    // startTime is boxed back into a Long to fit the Object array handed to the hook.
    PatchProxyResult result = PatchProxy.proxy(new Object[]{roomId,startTime,roomStore,pageManager,syncVideoManager,playbackWrapperRegistry,markProvider,followController,quizPanelApi,lagMonitor}, null, changeQuickRedirect, true, 41527);
    if (result.isSupported) {
      return (StudentPlaybackViewModel) result.result;
    }
    return new StudentPlaybackViewModel(roomId, startTime, roomStore, pageManager, syncVideoManager, playbackWrapperRegistry, markProvider, followController, quizPanelApi, lagMonitor);
  }
}
