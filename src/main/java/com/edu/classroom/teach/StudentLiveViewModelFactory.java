/*
 * Builds StudentLiveViewModel instances for Dagger from eight Providers kept in final fields.
 * get() calls createViewModel(), which takes one value from each provider and passes them to the
 * static newInstance(), which calls the constructor; no instance is cached, so each get() returns
 * a new view model unless a patch supplies one. createViewModel(), create() and newInstance() each
 * offer the call to PatchProxy.proxy with the shared changeQuickRedirect hook first and return the
 * proxy's result instead whenever isSupported is true.
 */
package com.edu.classroom.teach;

import com.edu.classroom.classvideo.api.MediaDataState;
import com.edu.classroom.core.lag.LagMonitor;
import com.edu.classroom.follow.control.FollowController;
import com.edu.classroom.page.api.PageManager;
import com.edu.classroom.quiz.api.QuizService2;
import com.edu.classroom.room.RoomStore;
import com.edu.classroom.stimulate.control.StimulateEntitySubscriber;
import com.edu.classroom.tools.api.provider.MarkProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class StudentLiveViewModelFactory implements Factory {
  /**
   * Static hook shared by the three PatchProxy.proxy calls below; no code in this class writes it.
   */
  public static ChangeQuickRedirect changeQuickRedirect;
  private final Provider<RoomStore> roomManagerProvider;

  private final Provider<PageManager> pageApiProvider;

  private final Provider<MarkProvider> toolsProvider;

  /**
   * Unlike the other view model factories here, this one passes a QuizService2 straight to the
   * view model.
   */
  private final Provider<QuizService2> quizManagerProvider;

  /**
   * Supplies the MediaDataState that newInstance() receives as mediaDataState.
   */
  private final Provider<MediaDataState> classVideoProvider;

  private final Provider<FollowController> followManagerProvider;

  private final Provider<StimulateEntitySubscriber> stimulateProvider;

  private final Provider<LagMonitor> lagManagerProvider;

  public StudentLiveViewModelFactory(Provider<RoomStore> roomManagerProvider,
      Provider<PageManager> pageApiProvider, Provider<MarkProvider> toolsProvider,
      Provider<QuizService2> quizManagerProvider, Provider<MediaDataState> classVideoProvider,
      Provider<FollowController> followManagerProvider,
      Provider<StimulateEntitySubscriber> stimulateProvider,
      Provider<LagMonitor> lagManagerProvider) {
    this.roomManagerProvider = roomManagerProvider;
    this.pageApiProvider = pageApiProvider;
    this.toolsProvider = toolsProvider;
    this.quizManagerProvider = quizManagerProvider;
    this.classVideoProvider = classVideoProvider;
    this.followManagerProvider = followManagerProvider;
    this.stimulateProvider = stimulateProvider;
    this.lagManagerProvider = lagManagerProvider;
  }

  @Override
  public StudentLiveViewModel get() {
    StudentLiveViewModel result = createViewModel();
    return result;
  }

  public StudentLiveViewModel createViewModel() {
    // Empty argument array and this as receiver, since the method is an instance method without
    // parameters.
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41338);
    if (proxyResult.isSupported) {
      return (StudentLiveViewModel) proxyResult.result;
    }
    // Providers are queried left to right in field order; if one throws, the remaining providers
    // are not called and no view model is built.
    return newInstance(roomManagerProvider.get(), pageApiProvider.get(), toolsProvider.get(), quizManagerProvider.get(), classVideoProvider.get(), followManagerProvider.get(), stimulateProvider.get(), lagManagerProvider.get());
  }

  public static StudentLiveViewModelFactory create(Provider<RoomStore> roomManagerProvider,
      Provider<PageManager> pageApiProvider, Provider<MarkProvider> toolsProvider,
      Provider<QuizService2> quizManagerProvider, Provider<MediaDataState> classVideoProvider,
      Provider<FollowController> followManagerProvider,
      Provider<StimulateEntitySubscriber> stimulateProvider,
      Provider<LagMonitor> lagManagerProvider) {
    // Static method, so the proxy gets null as receiver and true for the flag; the eight providers
    // go in parameter order.
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{roomManagerProvider, pageApiProvider, toolsProvider, quizManagerProvider, classVideoProvider, followManagerProvider, stimulateProvider, lagManagerProvider}, null, changeQuickRedirect, true, 41339);
    if (proxyResult.isSupported) {
      return (StudentLiveViewModelFactory) proxyResult.result;
    }
    return new StudentLiveViewModelFactory(roomManagerProvider, pageApiProvider, toolsProvider, quizManagerProvider, classVideoProvider, followManagerProvider, stimulateProvider, lagManagerProvider);
  }

  public static StudentLiveViewModel newInstance(RoomStore roomManager, PageManager pageManager,
      MarkProvider markProvider, QuizService2 quizService, MediaDataState mediaDataState,
      FollowController followController, StimulateEntitySubscriber stimulateEntitySubscriber,
      LagMonitor lagMonitor) {
    // All eight arguments are objects, so they go into the proxy array without boxing.
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{roomManager, pageManager, markProvider, quizService, mediaDataState, followController, stimulateEntitySubscriber, lagMonitor}, null, changeQuickRedirect, true, 41340);
    if (proxyResult.isSupported) {
      return (StudentLiveViewModel) proxyResult.result;
    }
    // Every argument reaches the constructor unchanged and in the order received.
    return new StudentLiveViewModel(roomManager, pageManager, markProvider, quizService, mediaDataState, followController, stimulateEntitySubscriber, lagMonitor);
  }
}
