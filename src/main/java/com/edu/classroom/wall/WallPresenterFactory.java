/*
 * Builds PhotoWallLikeFsmHandler objects for Dagger. newPresenter constructs the handler from an
 * id and the event hub, and WallRepositoryInjector then sets its repository field. Code that runs
 * inside the constructor gets no repository from this class. Each building method first asks the
 * Robust patch proxy, and a supported patch result skips both steps.
 */
package com.edu.classroom.wall;

import com.edu.classroom.message.fsm.FsmEventHub;
import com.edu.classroom.wall.repo.PhotoWallRepository;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class WallPresenterFactory implements Factory<PhotoWallLikeFsmHandler> {

  // Robust hotfix redirect
  public static ChangeQuickRedirect changeQuickRedirect;
  private final Provider<String> idProvider;
  private final Provider<FsmEventHub> stateMachineProvider;
  /**
   * This value is used only for the field injection after the handler is built.
   */
  private final Provider<PhotoWallRepository> repositoryProvider;

  @Override
  public PhotoWallLikeFsmHandler get() {
    return providePresenter();
  }

  public WallPresenterFactory(Provider<String> idProvider,
      Provider<FsmEventHub> stateMachineProvider,
      Provider<PhotoWallRepository> repositoryProvider) {
    this.idProvider = idProvider;
    this.stateMachineProvider = stateMachineProvider;
    this.repositoryProvider = repositoryProvider;
  }

  public PhotoWallLikeFsmHandler providePresenter() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46512);
    if (result.isSupported) {
      // When the patch path is taken, this class does not set the repository.
      return (PhotoWallLikeFsmHandler) result.result;
    }
    // The id is fetched before the event hub, in argument order.
    PhotoWallLikeFsmHandler instance = newPresenter(idProvider.get(), stateMachineProvider.get());
    // This uses the base-class injector, so the handler must be assignable to
    // PhotoWallLikeManagerBase. The field is set before the handler is returned.
    WallRepositoryInjector.injectPhotoWallRepo(instance, repositoryProvider.get());
    return instance;
  }

  public static WallPresenterFactory create(Provider<String> idProvider,
      Provider<FsmEventHub> stateMachineProvider,
      Provider<PhotoWallRepository> repositoryProvider) {
    // As a static method it passes a null receiver and the flag true, with all three providers
    // offered to a patch.
    PatchProxyResult result = PatchProxy.proxy(
        new Object[]{idProvider, stateMachineProvider, repositoryProvider},
        null, changeQuickRedirect, true, 46513);
    if (result.isSupported) {
      return (WallPresenterFactory) result.result;
    }
    return new WallPresenterFactory(idProvider, stateMachineProvider, repositoryProvider);
  }

  public static PhotoWallLikeFsmHandler newPresenter(String id, FsmEventHub stateMachine) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{id, stateMachine}, null, changeQuickRedirect, true, 46514);
    if (result.isSupported) {
      return (PhotoWallLikeFsmHandler) result.result;
    }
    // Only the two constructor values are used here. The repository is left to the caller, as
    // provideProvidePresenter shows.
    return new PhotoWallLikeFsmHandler(id, stateMachine);
  }
}
