/*
 * Builds PhotoWallLikeController objects for Dagger. provideInteractor calls newInteractor with
 * four provider values, then sets the photoWallRepo field through WallFragmentInjector. This class
 * does not set the repository during construction; only the object provideInteractor returns has
 * it set by this class. Each building method is first offered to the Robust patch proxy, and a
 * supported result replaces the plain path.
 */
package com.edu.classroom.wall;

import com.edu.classroom.message.MessageDispatcher;
import com.edu.classroom.message.fsm.FsmEventHub;
import com.edu.classroom.wall.adapter.PhotoWallLikeManager;
import com.edu.classroom.wall.repo.PhotoWallRepository;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class WallInteractorFactory implements Factory<PhotoWallLikeController> {

  // Robust hotfix redirect
  public static ChangeQuickRedirect changeQuickRedirect;
  private final Provider<String> idProvider;
  private final Provider<FsmEventHub> stateMachineProvider;
  private final Provider<MessageDispatcher> messageProvider;
  private final Provider<PhotoWallLikeManager> adapterProvider;
  /**
   * This provider is asked only after construction, for the field injection.
   */
  private final Provider<PhotoWallRepository> repositoryProvider;

  @Override
  public PhotoWallLikeController get() {
    return provideInteractor();
  }

  public WallInteractorFactory(Provider<String> idProvider,
      Provider<FsmEventHub> stateMachineProvider,
      Provider<MessageDispatcher> messageProvider,
      Provider<PhotoWallLikeManager> adapterProvider,
      Provider<PhotoWallRepository> repositoryProvider) {
    this.idProvider = idProvider;
    this.stateMachineProvider = stateMachineProvider;
    this.messageProvider = messageProvider;
    this.adapterProvider = adapterProvider;
    this.repositoryProvider = repositoryProvider;
  }

  public PhotoWallLikeController provideInteractor() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46517);
    if (result.isSupported) {
      // The patched object is returned as is, with no repository injection here.
      return (PhotoWallLikeController) result.result;
    }
    // The providers are asked in argument order: id, event hub, dispatcher, like manager.
    PhotoWallLikeController instance = newInteractor(idProvider.get(), stateMachineProvider.get(), messageProvider.get(), adapterProvider.get());
    // This compiles because PhotoWallLikeController is assignable to LivePhotoWallManager. The
    // injection must come after construction, since the object does not exist before it.
    WallFragmentInjector.injectPhotoWallRepo(instance, repositoryProvider.get());
    return instance;
  }

  public static WallInteractorFactory create(Provider<String> idProvider,
      Provider<FsmEventHub> stateMachineProvider,
      Provider<MessageDispatcher> messageProvider,
      Provider<PhotoWallLikeManager> adapterProvider,
      Provider<PhotoWallRepository> repositoryProvider) {
    // As a static method it passes a null receiver and the flag true. A patch can see all five
    // providers.
    PatchProxyResult result = PatchProxy.proxy(
        new Object[]{idProvider, stateMachineProvider, messageProvider, adapterProvider, repositoryProvider},
        null, changeQuickRedirect, true, 46518);
    if (result.isSupported) {
      return (WallInteractorFactory) result.result;
    }
    return new WallInteractorFactory(idProvider, stateMachineProvider, messageProvider, adapterProvider, repositoryProvider);
  }

  public static PhotoWallLikeController newInteractor(String id, FsmEventHub stateMachine,
      MessageDispatcher messageDispatcher, PhotoWallLikeManager adapter) {
    PatchProxyResult result = PatchProxy.proxy(
        new Object[]{id, stateMachine, messageDispatcher, adapter},
        null, changeQuickRedirect, true, 46519);
    if (result.isSupported) {
      return (PhotoWallLikeController) result.result;
    }
    // Called on its own, this returns a controller with its repository field not set by this
    // class.
    return new PhotoWallLikeController(id, stateMachine, messageDispatcher, adapter);
  }
}
