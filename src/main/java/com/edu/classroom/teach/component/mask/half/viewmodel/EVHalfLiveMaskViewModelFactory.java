/*
 * Builds EVHalfLiveMaskViewModel instances for Dagger from four providers: gold store, room store,
 * UI releasable and class game service. create stores the providers in a new factory, get pulls
 * one value from each and passes them to newInstance, and newInstance calls the view model's
 * constructor. Every method first tries PatchProxy and returns the patched result when it is
 * supported.
 */
package com.edu.classroom.teach.component.mask.half.viewmodel;

import com.edu.classroom.base.ui.di.UiReleasable;
import com.edu.classroom.classgame.api.ClassGameService;
import com.edu.classroom.room.RoomStore;
import com.edu.classroom.stimulate.common.inject.StimulateGoldStore;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class EVHalfLiveMaskViewModelFactory implements
    Factory<EVHalfLiveMaskViewModel> {
  // Robust hot-patch redirect
  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * The four providers are fixed at construction and read again on every get, so each view model
   * receives whatever the providers return at that moment.
   */
  private final Provider<StimulateGoldStore> stimulateManagerProvider;

  private final Provider<RoomStore> roomManagerProvider;

  private final Provider<UiReleasable> uiDependenciesProvider;

  private final Provider<ClassGameService> gameManagerProvider;

  public EVHalfLiveMaskViewModelFactory(
      Provider<StimulateGoldStore> stimulateManagerProvider,
      Provider<RoomStore> roomManagerProvider,
      Provider<UiReleasable> uiDependenciesProvider,
      Provider<ClassGameService> gameManagerProvider) {
    this.stimulateManagerProvider = stimulateManagerProvider;
    this.roomManagerProvider = roomManagerProvider;
    this.uiDependenciesProvider = uiDependenciesProvider;
    this.gameManagerProvider = gameManagerProvider;
  }

  @Override
  public EVHalfLiveMaskViewModel get() {
    // get passes this with false, while the static methods pass null with true. A supported result
    // skips every provider.
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41931);
    if (result.isSupported) {
      return (EVHalfLiveMaskViewModel) result.result;
    }
    // Providers are read in the order stimulate, room, UI, game, which is also the constructor's
    // parameter order. If any provider throws, the later ones are not read and no view model is
    // made.
    return newInstance(stimulateManagerProvider.get(), roomManagerProvider.get(), uiDependenciesProvider.get(), gameManagerProvider.get());
  }

  public static EVHalfLiveMaskViewModelFactory create(
      Provider<StimulateGoldStore> stimulateManagerProvider,
      Provider<RoomStore> roomManagerProvider,
      Provider<UiReleasable> uiDependenciesProvider,
      Provider<ClassGameService> gameManagerProvider) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{stimulateManagerProvider, roomManagerProvider, uiDependenciesProvider, gameManagerProvider}, null, changeQuickRedirect, true, 41932);
    if (result.isSupported) {
      return (EVHalfLiveMaskViewModelFactory) result.result;
    }
    return new EVHalfLiveMaskViewModelFactory(stimulateManagerProvider, roomManagerProvider, uiDependenciesProvider, gameManagerProvider);
  }

  public static EVHalfLiveMaskViewModel newInstance(
      StimulateGoldStore stimulateManager, RoomStore roomManager,
      UiReleasable uiDependencies, ClassGameService gameManager) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{stimulateManager, roomManager, uiDependencies, gameManager}, null, changeQuickRedirect, true, 41933);
    if (result.isSupported) {
      return (EVHalfLiveMaskViewModel) result.result;
    }
    return new EVHalfLiveMaskViewModel(stimulateManager, roomManager, uiDependencies, gameManager);
  }
}
