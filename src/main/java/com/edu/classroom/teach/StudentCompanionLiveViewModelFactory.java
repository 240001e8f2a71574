/*
 * Dagger factory for StudentCompanionLiveViewModel, which needs ten collaborators, among them a
 * grouping manager, an OnEnabledChangedListener and a private chat manager. create stores one
 * Provider per collaborator, get resolves every provider on each call and forwards the values to
 * newInstance, and newInstance calls the view model constructor. Each of the three methods first
 * consults the Robust PatchProxy, and when the proxy reports the call as supported it returns the
 * patched result in place of the normal path.
 */
package com.edu.classroom.teach;

import com.edu.classroom.classvideo.api.MediaDataState;
import com.edu.classroom.core.lag.LagMonitor;
import com.edu.classroom.follow.control.FollowController;
import com.edu.classroom.OnEnabledChangedListener;
import com.edu.classroom.page.api.PageManager;
import com.edu.classroom.private_chat.PrivateChatManager;
import com.edu.classroom.quiz.api.QuizService2;
import com.edu.classroom.room.RoomStore;
import com.edu.classroom.tools.api.provider.MarkProvider;
import com.edu.classroom.tools.grouping.GroupingManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StudentCompanionLiveViewModelFactory implements Factory<StudentCompanionLiveViewModel> {
  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * The field order mirrors the view model constructor; the quiz service comes before the mark
   * provider here, unlike in StudentAIRecordViewModelFactory.
   */
  private final Provider<RoomStore> roomStoreProvider;

  private final Provider<PageManager> pageManagerProvider;

  private final Provider<QuizService2> quizServiceProvider;

  private final Provider<MediaDataState> mediaDataStateProvider;

  private final Provider<MarkProvider> markProviderProvider;

  private final Provider<FollowController> followControllerProvider;

  private final Provider<GroupingManager> groupingManagerProvider;

  private final Provider<OnEnabledChangedListener> onEnabledChangedListenerProvider;

  private final Provider<PrivateChatManager> privateChatManagerProvider;

  private final Provider<LagMonitor> lagMonitorProvider;

  /**
   * Arguments are matched by position; because all ten types differ, a mismatched order fails to
   * compile.
   */
  public StudentCompanionLiveViewModelFactory(Provider<RoomStore> roomStoreProvider,
      Provider<PageManager> pageManagerProvider,
      Provider<QuizService2> quizServiceProvider,
      Provider<MediaDataState> mediaDataStateProvider,
      Provider<MarkProvider> markProviderProvider,
      Provider<FollowController> followControllerProvider,
      Provider<GroupingManager> groupingManagerProvider,
      Provider<OnEnabledChangedListener> onEnabledChangedListenerProvider,
      Provider<PrivateChatManager> privateChatManagerProvider,
      Provider<LagMonitor> lagMonitorProvider) {
    this.roomStoreProvider = roomStoreProvider;
    this.pageManagerProvider = pageManagerProvider;
    this.quizServiceProvider = quizServiceProvider;
    this.mediaDataStateProvider = mediaDataStateProvider;
    this.markProviderProvider = markProviderProvider;
    this.followControllerProvider = followControllerProvider;
    this.groupingManagerProvider = groupingManagerProvider;
    this.onEnabledChangedListenerProvider = onEnabledChangedListenerProvider;
    this.privateChatManagerProvider = privateChatManagerProvider;
    this.lagMonitorProvider = lagMonitorProvider;
  }

  @Override
  public StudentCompanionLiveViewModel get() {
    // Instance call: no arguments, this as the target and false; the static methods below pass
    // their arguments, null and true.
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40537);
    if (result.isSupported) {
      return (StudentCompanionLiveViewModel) result.result;
    }
    // Every provider is read in constructor order on each call; whether the results are shared
    // between view models depends on how the providers are bound.
    return newInstance(roomStoreProvider.get(), pageManagerProvider.get(), quizServiceProvider.get(), mediaDataStateProvider.get(), markProviderProvider.get(), followControllerProvider.get(), groupingManagerProvider.get(), onEnabledChangedListenerProvider.get(), privateChatManagerProvider.get(), lagMonitorProvider.get());
  }

  public static StudentCompanionLiveViewModelFactory create(
      Provider<RoomStore> roomStoreProvider,
      Provider<PageManager> pageManagerProvider,
      Provider<QuizService2> quizServiceProvider,
      Provider<MediaDataState> mediaDataStateProvider,
      Provider<MarkProvider> markProviderProvider,
      Provider<FollowController> followControllerProvider,
      Provider<GroupingManager> groupingManagerProvider,
      Provider<OnEnabledChangedListener> onEnabledChangedListenerProvider,
      Provider<PrivateChatManager> privateChatManagerProvider,
      Provider<LagMonitor> lagMonitorProvider) {
    // The patch hook receives the ten providers in parameter order.
    PatchProxyResult result = PatchProxy.proxy(new Object[]{roomStoreProvider,pageManagerProvider,quizServiceProvider,mediaDataStateProvider,markProviderProvider,followControllerProvider,groupingManagerProvider,onEnabledChangedListenerProvider,privateChatManagerProvider,lagMonitorProvider}, null, changeQuickRedirect, true, 40538);
    if (result.isSupported) {
      return (StudentCompanionLiveViewModelFactory) result.result;
    }
    // On the normal path create only wraps the providers; none of them is read until get.
    return new StudentCompanionLiveViewModelFactory(roomStoreProvider, pageManagerProvider, quizServiceProvider, mediaDataStateProvider, markProviderProvider, followControllerProvider, groupingManagerProvider, onEnabledChangedListenerProvider, privateChatManagerProvider, lagMonitorProvider);
  }

  public static StudentCompanionLiveViewModel newInstance(RoomStore roomStore,
      PageManager pageManager, QuizService2 quizService, MediaDataState mediaDataState,
      MarkProvider markProvider, FollowController followController,
      GroupingManager groupingManager, OnEnabledChangedListener onEnabledChangedListener,
      PrivateChatManager privateChatManager, LagMonitor lagMonitor) {
    // Here the hook receives already resolved objects rather than providers.
    PatchProxyResult result = PatchProxy.proxy(new Object[]{roomStore,pageManager,quizService,mediaDataState,markProvider,followController,groupingManager,onEnabledChangedListener,privateChatManager,lagMonitor}, null, changeQuickRedirect, true, 40539);
    if (result.isSupported) {
      return (StudentCompanionLiveViewModel) result.result;
    }
    return new StudentCompanionLiveViewModel(roomStore, pageManager, quizService, mediaDataState, markProvider, followController, groupingManager, onEnabledChangedListener, privateChatManager, lagMonitor);
  }
}
