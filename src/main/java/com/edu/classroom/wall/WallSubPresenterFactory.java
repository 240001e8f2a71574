/*
 * Builds PhotoWallFsmPresenter objects for Dagger. newSubPresenter constructs the presenter from
 * an id and the event hub, and WallRepositoryInjector then sets its repository field. The
 * repository is therefore set after the constructor has finished. Each building method first
 * offers the call to the Robust patch proxy, and a supported patch result is returned without
 * either step.
 */
package com.edu.classroom.wall;

import com.edu.classroom.message.fsm.FsmEventHub;
import com.edu.classroom.wall.repo.PhotoWallRepository;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class WallSubPresenterFactory implements Factory<PhotoWallFsmPresenter> {

  // Robust hotfix redirect
  public static ChangeQuickRedirect changeQuickRedirect;
  private final Provider<String> idProvider;
  private final Provider<FsmEventHub> stateMachineProvider;
  /**
   * This provider is asked only once construction has succeeded.
   */
  private final Provider<PhotoWallRepository> repositoryProvider;

  @Override
  public PhotoWallFsmPresenter get() {
    return provideSubPresenter();
  }

  public WallSubPresenterFactory(Provider<String> idProvider,
      Provider<FsmEventHub> stateMachineProvider,
      Provider<PhotoWallRepository> repositoryProvider) {
    this.idProvider = idProvider;
    this.stateMachineProvider = stateMachineProvider;
    this.repositoryProvider = repositoryProvider;
  }

  public PhotoWallFsmPresenter provideSubPresenter() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46548);
    if (result.isSupported) {
      // This class injects no repository into a patched result.
      return (PhotoWallFsmPresenter) result.result;
    }
    // The id provider is asked first, then the event hub provider. If either throws, the
    // repository is never fetched.
    PhotoWallFsmPresenter instance = newSubPresenter(idProvider.get(), stateMachineProvider.get());
    // The presenter must be assignable to PhotoWallLikeManagerBase for this call. The field is set
    // on the object that is returned.
    WallRepositoryInjector.injectPhotoWallRepo(instance, repositoryProvider.get());
    return instance;
  }

  public static WallSubPresenterFactory create(Provider<String> idProvider,
      Provider<FsmEventHub> stateMachineProvider,
      Provider<PhotoWallRepository> repositoryProvider) {
    // As a static method it passes a null receiver and the flag true, and a patch receives all
    // three providers.
    PatchProxyResult result = PatchProxy.proxy(
        new Object[]{idProvider, stateMachineProvider, repositoryProvider},
        null, changeQuickRedirect, true, 46549);
    if (result.isSupported) {
      return (WallSubPresenterFactory) result.result;
    }
    return new WallSubPresenterFactory(idProvider, stateMachineProvider, repositoryProvider);
  }

  public static PhotoWallFsmPresenter newSubPresenter(String id, FsmEventHub stateMachine) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{id, stateMachine}, null, changeQuickRedirect, true, 46550);
    if (result.isSupported) {
      return (PhotoWallFsmPresenter) result.result;
    }
    // A presenter built here has no repository set by this class until provideSubPresenter's
    // injection step runs.
    return new PhotoWallFsmPresenter(id, stateMachine);
  }
}
