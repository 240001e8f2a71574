/*
 * Builds StudentHalfPlaybackViewModel instances for Dagger from ten Providers kept in final
 * fields. get() calls createViewModel(), which pulls one value from each provider and hands them
 * to newInstance(), which calls the constructor; no instance is cached, so every get() creates a
 * new one unless a patch answers. createViewModel(), create() and newInstance() each offer the
 * call to PatchProxy.proxy with the shared changeQuickRedirect hook first, and return the proxy's
 * result in place of their own body whenever isSupported is true.
 */
package com.edu.classroom.teach;

import com.edu.classroom.StageStateController;
import com.edu.classroom.context.PlaybackWrapperRegistry;
import com.edu.classroom.core.lag.LagMonitor;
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

public final class StudentHalfPlaybackViewModelFactory implements Factory {
  /**
   * Static hook read by every PatchProxy.proxy call in this class; nothing here assigns it.
   */
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Feeds the roomId parameter, going by its position in the newInstance() call.
   */
  private final Provider<String> stringProvider;

  /**
   * Feeds userId through longValue(), so a null Long throws NullPointerException before the later
   * providers are asked.
   */
  private final Provider<Long> longProvider;

  private final Provider<RoomStore> roomManagerProvider;

  private final Provider<PageManager> pageApiProvider;

  private final Provider<SyncVideoManager> playbackManagerProvider;

  private final Provider<PlaybackWrapperRegistry> classroomServiceProvider;

  private final Provider<MarkProvider> toolsProvider;

  private final Provider<QuizPanelApi> quizUiProvider;

  /**
   * Supplies the StageStateController parameter; with lagManagerProvider it comes after
   * quizUiProvider, matching the tail of the newInstance() signature.
   */
  private final Provider<StageStateController> classroomManagerProvider;

  private final Provider<LagMonitor> lagManagerProvider;

  public StudentHalfPlaybackViewModelFactory(Provider<String> stringProvider,
      Provider<Long> longProvider, Provider<RoomStore> roomManagerProvider,
      Provider<PageManager> pageApiProvider, Provider<SyncVideoManager> playbackManagerProvider,
      Provider<PlaybackWrapperRegistry> classroomServiceProvider,
      Provider<MarkProvider> toolsProvider, Provider<QuizPanelApi> quizUiProvider,
      Provider<StageStateController> classroomManagerProvider,
      Provider<LagMonitor> lagManagerProvider) {
    this.stringProvider = stringProvider;
    this.longProvider = longProvider;
    this.roomManagerProvider = roomManagerProvider;
    this.pageApiProvider = pageApiProvider;
    this.playbackManagerProvider = playbackManagerProvider;
    this.classroomServiceProvider = classroomServiceProvider;
    this.toolsProvider = toolsProvider;
    this.quizUiProvider = quizUiProvider;
    this.classroomManagerProvider = classroomManagerProvider;
    this.lagManagerProvider = lagManagerProvider;
  }

  @Override
  public StudentHalfPlaybackViewModel get() {
    StudentHalfPlaybackViewModel result = createViewModel();
    return result;
  }

  public StudentHalfPlaybackViewModel createViewModel() {
    // Empty argument array and this as receiver because this is an instance method without
    // parameters.
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41101);
    if (proxyResult.isSupported) {
      return (StudentHalfPlaybackViewModel) proxyResult.result;
    }
    // The argument order must match newInstance() exactly: several slots share no type with their
    // neighbours, but a swap between the two String-free providers of the same type would go
    // unnoticed, so keep field order and parameter order aligned.
    return newInstance(stringProvider.get(), longProvider.get().longValue(), roomManagerProvider.get(), pageApiProvider.get(), playbackManagerProvider.get(), classroomServiceProvider.get(), toolsProvider.get(), quizUiProvider.get(), classroomManagerProvider.get(), lagManagerProvider.get());
  }

  public static StudentHalfPlaybackViewModelFactory create(Provider<String> stringProvider,
      Provider<Long> longProvider, Provider<RoomStore> roomManagerProvider,
      Provider<PageManager> pageApiProvider, Provider<SyncVideoManager> playbackManagerProvider,
      Provider<PlaybackWrapperRegistry> classroomServiceProvider,
      Provider<MarkProvider> toolsProvider, Provider<QuizPanelApi> quizUiProvider,
      Provider<StageStateController> classroomManagerProvider,
      Provider<LagMonitor> lagManagerProvider) {
    // A static method, so the proxy gets null as receiver and true for the flag; all ten providers
    // go in parameter order.
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{stringProvider, longProvider, roomManagerProvider, pageApiProvider, playbackManagerProvider, classroomServiceProvider, toolsProvider, quizUiProvider, classroomManagerProvider, lagManagerProvider}, null, changeQuickRedirect, true, 41102);
    if (proxyResult.isSupported) {
      return (StudentHalfPlaybackViewModelFactory) proxyResult.result;
    }
    return new StudentHalfPlaybackViewModelFactory(stringProvider, longProvider, roomManagerProvider, pageApiProvider, playbackManagerProvider, classroomServiceProvider, toolsProvider, quizUiProvider, classroomManagerProvider, lagManagerProvider);
  }

  public static StudentHalfPlaybackViewModel newInstance(String roomId, long userId,
      RoomStore roomManager, PageManager pageManager, SyncVideoManager syncVideoManager,
      PlaybackWrapperRegistry playbackWrapperRegistry, MarkProvider markProvider,
      QuizPanelApi quizPanelApi, StageStateController stageStateController, LagMonitor lagMonitor) {
    // userId is boxed into a Long for the object array, while the other nine arguments go in as
    // they are.
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{roomId, new Long(userId), roomManager, pageManager, syncVideoManager, playbackWrapperRegistry, markProvider, quizPanelApi, stageStateController, lagMonitor}, null, changeQuickRedirect, true, 41103);
    if (proxyResult.isSupported) {
      return (StudentHalfPlaybackViewModel) proxyResult.result;
    }
    // Arguments pass through unchanged in the same order they were received.
    return new StudentHalfPlaybackViewModel(roomId, userId, roomManager, pageManager, syncVideoManager, playbackWrapperRegistry, markProvider, quizPanelApi, stageStateController, lagMonitor);
  }
}
