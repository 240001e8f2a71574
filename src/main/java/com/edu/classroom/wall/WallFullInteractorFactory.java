/*
 * Builds PhotoWallPlaybackPresenter objects for Dagger in two steps. First newFullInteractor calls
 * the constructor with the id, event hub, dispatcher, playback registry and like manager. Then
 * WallFragmentInjector sets the repository field. Because the repository is injected as a field,
 * it is missing during the constructor and present only after provideFullInteractor returns. Every
 * building method first offers the call to the Robust patch proxy, and a supported patch result
 * skips both steps.
 */
package com.edu.classroom.wall;

import com.edu.classroom.message.MessageDispatcher;
import com.edu.classroom.message.fsm.FsmEventHub;
import com.edu.classroom.context.PlaybackWrapperRegistry;
import com.edu.classroom.wall.adapter.PhotoWallLikeManager;
import com.edu.classroom.wall.repo.PhotoWallRepository;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class WallFullInteractorFactory implements Factory<PhotoWallPlaybackPresenter> {

  // Robust hotfix redirect
  public static ChangeQuickRedirect changeQuickRedirect;
  private final Provider<String> idProvider;
  private final Provider<FsmEventHub> stateMachineProvider;
  private final Provider<MessageDispatcher> messageProvider;
  private final Provider<PlaybackWrapperRegistry> classroomProvider;
  private final Provider<PhotoWallLikeManager> adapterProvider;
  /**
   * The repository is not a constructor argument. It is only used for the field injection that
   * follows construction.
   */
  private final Provider<PhotoWallRepository> repositoryProvider;

  @Override
  public PhotoWallPlaybackPresenter get() {
    return provideFullInteractor();
  }

  public WallFullInteractorFactory(Provider<String> idProvider,
      Provider<FsmEventHub> stateMachineProvider,
      Provider<MessageDispatcher> messageProvider,
      Provider<PlaybackWrapperRegistry> classroomProvider,
      Provider<PhotoWallLikeManager> adapterProvider,
      Provider<PhotoWallRepository> repositoryProvider) {
    this.idProvider = idProvider;
    this.stateMachineProvider = stateMachineProvider;
    this.messageProvider = messageProvider;
    this.classroomProvider = classroomProvider;
    this.adapterProvider = adapterProvider;
    this.repositoryProvider = repositoryProvider;
  }

  public PhotoWallPlaybackPresenter provideFullInteractor() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46559);
    // A patched result is returned without repository injection, so the patch must set the field
    // itself if it is needed.
    if (result.isSupported) {
      return (PhotoWallPlaybackPresenter) result.result;
    }
    // The five providers are asked left to right, before the repository provider. If one of them
    // throws, the repository is never fetched.
    PhotoWallPlaybackPresenter instance = newFullInteractor(idProvider.get(), stateMachineProvider.get(), messageProvider.get(), classroomProvider.get(), adapterProvider.get());
    // The presenter can be passed here only because it is assignable to LivePhotoWallManager. The
    // field is set on the same object that is returned.
    WallFragmentInjector.injectPhotoWallRepo(instance, repositoryProvider.get());
    return instance;
  }

  public static WallFullInteractorFactory create(Provider<String> idProvider,
      Provider<FsmEventHub> stateMachineProvider,
      Provider<MessageDispatcher> messageProvider,
      Provider<PlaybackWrapperRegistry> classroomProvider,
      Provider<PhotoWallLikeManager> adapterProvider,
      Provider<PhotoWallRepository> repositoryProvider) {
    // As a static method it passes a null receiver and the flag true. All six providers, including
    // the repository's, are offered to a patch.
    PatchProxyResult result = PatchProxy.proxy(
        new Object[]{idProvider, stateMachineProvider, messageProvider, classroomProvider, adapterProvider, repositoryProvider},
        null, changeQuickRedirect, true, 46560);
    if (result.isSupported) {
      return (WallFullInteractorFactory) result.result;
    }
    return new WallFullInteractorFactory(idProvider, stateMachineProvider, messageProvider, classroomProvider, adapterProvider, repositoryProvider);
  }

  public static PhotoWallPlaybackPresenter newFullInteractor(String id,
      FsmEventHub stateMachine, MessageDispatcher messageDispatcher,
      PlaybackWrapperRegistry classroom, PhotoWallLikeManager adapter) {
    PatchProxyResult result = PatchProxy.proxy(
        new Object[]{id, stateMachine, messageDispatcher, classroom, adapter},
        null, changeQuickRedirect, true, 46561);
    if (result.isSupported) {
      return (PhotoWallPlaybackPresenter) result.result;
    }
    // newFullInteractor called directly returns an object whose repository field has not been set
    // by this class.
    return new PhotoWallPlaybackPresenter(id, stateMachine, messageDispatcher, classroom, adapter);
  }
}
