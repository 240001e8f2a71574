/*
 * Dagger factory for StudentAIRecordViewModel, which needs ten collaborators, from the room store
 * through the lag monitor. create stores one Provider for each, get asks every provider for a
 * value on each call and passes the values to newInstance, and newInstance calls the view model
 * constructor. Each of these three methods first consults the Robust PatchProxy; when that reports
 * the call as supported, the method returns the patched result and skips the normal path.
 */
package com.edu.classroom.teach;

import com.edu.classroom.context.PlaybackWrapperRegistry;
import com.edu.classroom.core.lag.LagMonitor;
import com.edu.classroom.follow.control.FollowController;
import com.edu.classroom.page.api.PageManager;
import com.edu.classroom.playback.SyncVideoManager;
import com.edu.classroom.quiz.api.QuizService2;
import com.edu.classroom.room.RoomStore;
import com.edu.classroom.classvideo.api.MediaDataState;
import com.edu.classroom.stimulate.control.StimulateEntitySubscriber;
import com.edu.classroom.tools.api.provider.MarkProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StudentAIRecordViewModelFactory implements Factory<StudentAIRecordViewModel> {
  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * The ten provider fields are final and set once by the constructor; their order matches the
   * view model constructor's parameter order.
   */
  private final Provider<RoomStore> roomStoreProvider;

  private final Provider<PageManager> pageManagerProvider;

  private final Provider<MarkProvider> markProviderProvider;

  private final Provider<QuizService2> quizServiceProvider;

  private final Provider<MediaDataState> mediaDataStateProvider;

  private final Provider<FollowController> followControllerProvider;

  private final Provider<StimulateEntitySubscriber> stimulateEntitySubscriberProvider;

  private final Provider<PlaybackWrapperRegistry> playbackWrapperRegistryProvider;

  private final Provider<SyncVideoManager> syncVideoManagerProvider;

  private final Provider<LagMonitor> lagMonitorProvider;

  /**
   * Parameters are positional, so any reordering must be mirrored in create, get and newInstance;
   * each type appears once, so a swap fails to compile rather than passing the wrong object.
   */
  public StudentAIRecordViewModelFactory(Provider<RoomStore> roomStoreProvider,
      Provider<PageManager> pageManagerProvider,
      Provider<MarkProvider> markProviderProvider,
      Provider<QuizService2> quizServiceProvider,
      Provider<MediaDataState> mediaDataStateProvider,
      Provider<FollowController> followControllerProvider,
      Provider<StimulateEntitySubscriber> stimulateEntitySubscriberProvider,
      Provider<PlaybackWrapperRegistry> playbackWrapperRegistryProvider,
      Provider<SyncVideoManager> syncVideoManagerProvider,
      Provider<LagMonitor> lagMonitorProvider) {
    this.roomStoreProvider = roomStoreProvider;
    this.pageManagerProvider = pageManagerProvider;
    this.markProviderProvider = markProviderProvider;
    this.quizServiceProvider = quizServiceProvider;
    this.mediaDataStateProvider = mediaDataStateProvider;
    this.followControllerProvider = followControllerProvider;
    this.stimulateEntitySubscriberProvider = stimulateEntitySubscriberProvider;
    this.playbackWrapperRegistryProvider = playbackWrapperRegistryProvider;
    this.syncVideoManagerProvider = syncVideoManagerProvider;
    this.lagMonitorProvider = lagMonitorProvider;
  }

  @Override
  public StudentAIRecordViewModel get() {
    // An empty argument array, this as the target and false mark an instance call; the static
    // methods pass their arguments, null and true.
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40339);
    if (result.isSupported) {
      return (StudentAIRecordViewModel) result.result;
    }
    // The providers are read in constructor order on every call, so whether two view models share
    // collaborators depends on how those providers are bound.
    return newInstance(roomStoreProvider.get(), pageManagerProvider.get(), markProviderProvider.get(), quizServiceProvider.get(), mediaDataStateProvider.get(), followControllerProvider.get(), stimulateEntitySubscriberProvider.get(), playbackWrapperRegistryProvider.get(), syncVideoManagerProvider.get(), lagMonitorProvider.get());
  }

  public static StudentAIRecordViewModelFactory create(
      Provider<RoomStore> roomStoreProvider,
      Provider<PageManager> pageManagerProvider,
      Provider<MarkProvider> markProviderProvider,
      Provider<QuizService2> quizServiceProvider,
      Provider<MediaDataState> mediaDataStateProvider,
      Provider<FollowController> followControllerProvider,
      Provider<StimulateEntitySubscriber> stimulateEntitySubscriberProvider,
      Provider<PlaybackWrapperRegistry> playbackWrapperRegistryProvider,
      Provider<SyncVideoManager> syncVideoManagerProvider,
      Provider<LagMonitor> lagMonitorProvider) {
    // All ten providers go to the patch hook in parameter order.
    PatchProxyResult result = PatchProxy.proxy(new Object[]{roomStoreProvider,pageManagerProvider,markProviderProvider,quizServiceProvider,mediaDataStateProvider,followControllerProvider,stimulateEntitySubscriberProvider,playbackWrapperRegistryProvider,syncVideoManagerProvider,lagMonitorProvider}, null, changeQuickRedirect, true, 40340);
    if (result.isSupported) {
      return (StudentAIRecordViewModelFactory) result.result;
    }
    // Without a patch, create only wraps the providers; no provider is read until get runs.
    return new StudentAIRecordViewModelFactory(roomStoreProvider, pageManagerProvider, markProviderProvider, quizServiceProvider, mediaDataStateProvider, followControllerProvider, stimulateEntitySubscriberProvider, playbackWrapperRegistryProvider, syncVideoManagerProvider, lagMonitorProvider);
  }

  public static StudentAIRecordViewModel newInstance(RoomStore roomStore, PageManager pageManager,
      MarkProvider markProvider, QuizService2 quizService, MediaDataState mediaDataState,
      FollowController followController, StimulateEntitySubscriber stimulateEntitySubscriber,
      PlaybackWrapperRegistry playbackWrapperRegistry, SyncVideoManager syncVideoManager,
      LagMonitor lagMonitor) {
    // Unlike create, newInstance receives resolved objects, so a patch here sees the actual
    // collaborators.
    PatchProxyResult result = PatchProxy.proxy(new Object[]{roomStore,pageManager,markProvider,quizService,mediaDataState,followController,stimulateEntitySubscriber,playbackWrapperRegistry,syncVideoManager,lagMonitor}, null, changeQuickRedirect, true, 40341);
    if (result.isSupported) {
      return (StudentAIRecordViewModel) result.result;
    }
    return new StudentAIRecordViewModel(roomStore, pageManager, markProvider, quizService, mediaDataState, followController, stimulateEntitySubscriber, playbackWrapperRegistry, syncVideoManager, lagMonitor);
  }
}
