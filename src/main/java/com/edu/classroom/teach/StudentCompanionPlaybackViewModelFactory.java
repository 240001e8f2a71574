/*
 * Builds StudentCompanionPlaybackViewModel instances for Dagger from nine Providers held in final
 * fields. get() delegates to createViewModel(), which pulls one value from each provider and
 * passes them to newInstance(), which calls the view model constructor. Nothing is cached, so
 * unless a patch answers instead, each get() yields a new view model. createViewModel(), create()
 * and newInstance() each first offer the call to PatchProxy.proxy with the shared
 * changeQuickRedirect hook, and return the proxy's result in place of their own body whenever it
 * reports isSupported.
 */
package com.edu.classroom.teach;

import com.edu.classroom.context.PlaybackWrapperRegistry;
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

public final class StudentCompanionPlaybackViewModelFactory implements Factory {
  /**
   * Static hook handed to every PatchProxy.proxy call in this class; nothing in this class assigns
   * it.
   */
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Feeds the roomId parameter, going by its position in the newInstance() call.
   */
  private final Provider<String> stringProvider;

  /**
   * Feeds userId; the value is unboxed with longValue(), so a null from this provider throws
   * NullPointerException before any view model is built.
   */
  private final Provider<Long> longProvider;

  private final Provider<RoomStore> roomManagerProvider;

  private final Provider<PageManager> pageApiProvider;

  private final Provider<SyncVideoManager> playbackManagerProvider;

  private final Provider<PlaybackWrapperRegistry> classroomServiceProvider;

  private final Provider<MarkProvider> toolsProvider;

  private final Provider<FollowController> followManagerProvider;

  private final Provider<QuizPanelApi> quizUiProvider;

  public StudentCompanionPlaybackViewModelFactory(Provider<String> stringProvider,
      Provider<Long> longProvider, Provider<RoomStore> roomManagerProvider,
      Provider<PageManager> pageApiProvider, Provider<SyncVideoManager> playbackManagerProvider,
      Provider<PlaybackWrapperRegistry> classroomServiceProvider,
      Provider<MarkProvider> toolsProvider, Provider<FollowController> followManagerProvider,
      Provider<QuizPanelApi> quizUiProvider) {
    this.stringProvider = stringProvider;
    this.longProvider = longProvider;
    this.roomManagerProvider = roomManagerProvider;
    this.pageApiProvider = pageApiProvider;
    this.playbackManagerProvider = playbackManagerProvider;
    this.classroomServiceProvider = classroomServiceProvider;
    this.toolsProvider = toolsProvider;
    this.followManagerProvider = followManagerProvider;
    this.quizUiProvider = quizUiProvider;
  }

  @Override
  public StudentCompanionPlaybackViewModel get() {
    StudentCompanionPlaybackViewModel result = createViewModel();
    return result;
  }

  public StudentCompanionPlaybackViewModel createViewModel() {
    // Empty argument array and this as receiver because the method is an instance method without
    // parameters; when isSupported is set, no provider is queried at all.
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40709);
    if (proxyResult.isSupported) {
      return (StudentCompanionPlaybackViewModel) proxyResult.result;
    }
    // Java evaluates arguments left to right, so the providers are asked in field order,
    // stringProvider first and quizUiProvider last, and one that throws stops the later ones.
    return newInstance(stringProvider.get(), longProvider.get().longValue(), roomManagerProvider.get(), pageApiProvider.get(), playbackManagerProvider.get(), classroomServiceProvider.get(), toolsProvider.get(), followManagerProvider.get(), quizUiProvider.get());
  }

  public static StudentCompanionPlaybackViewModelFactory create(Provider<String> stringProvider,
      Provider<Long> longProvider, Provider<RoomStore> roomManagerProvider,
      Provider<PageManager> pageApiProvider, Provider<SyncVideoManager> playbackManagerProvider,
      Provider<PlaybackWrapperRegistry> classroomServiceProvider,
      Provider<MarkProvider> toolsProvider, Provider<FollowController> followManagerProvider,
      Provider<QuizPanelApi> quizUiProvider) {
    // A static method, so the proxy gets null as receiver and true for the flag that
    // createViewModel() sets to false, with all nine providers in parameter order.
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{stringProvider, longProvider, roomManagerProvider, pageApiProvider, playbackManagerProvider, classroomServiceProvider, toolsProvider, followManagerProvider, quizUiProvider}, null, changeQuickRedirect, true, 40710);
    if (proxyResult.isSupported) {
      return (StudentCompanionPlaybackViewModelFactory) proxyResult.result;
    }
    return new StudentCompanionPlaybackViewModelFactory(stringProvider, longProvider, roomManagerProvider, pageApiProvider, playbackManagerProvider, classroomServiceProvider, toolsProvider, followManagerProvider, quizUiProvider);
  }

  public static StudentCompanionPlaybackViewModel newInstance(String roomId, long userId,
      RoomStore roomManager, PageManager pageManager, SyncVideoManager syncVideoManager,
      PlaybackWrapperRegistry playbackWrapperRegistry, MarkProvider markProvider,
      FollowController followController, QuizPanelApi quizPanelApi) {
    // userId is boxed into a Long because the proxy's argument array holds only objects.
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{roomId, new Long(userId), roomManager, pageManager, syncVideoManager, playbackWrapperRegistry, markProvider, followController, quizPanelApi}, null, changeQuickRedirect, true, 40711);
    if (proxyResult.isSupported) {
      return (StudentCompanionPlaybackViewModel) proxyResult.result;
    }
    // Every argument is passed through unchanged, so the constructor sees exactly what
    // createViewModel() pulled or what a direct caller supplied.
    return new StudentCompanionPlaybackViewModel(roomId, userId, roomManager, pageManager, syncVideoManager, playbackWrapperRegistry, markProvider, followController, quizPanelApi);
  }
}
