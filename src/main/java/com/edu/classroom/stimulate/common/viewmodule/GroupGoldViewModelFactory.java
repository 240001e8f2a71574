/*
 * Produces a GroupGoldViewModel with the same four dependencies and scene wiring as the gold view
 * model factory in this package. get() delegates to createViewModel(), which resolves the
 * providers, builds the model through the static newInstance() and then sets its scene through
 * SceneInjector.injectScene(). The model is therefore a BaseGoldViewModel and, on this path,
 * receives its Scene only after construction. Provider lookups happen on each call, not when the
 * factory is created.
 */
package com.edu.classroom.stimulate.common.viewmodule;

import com.edu.classroom.core.Scene;
import com.edu.classroom.room.RoomStore;
import com.edu.classroom.stimulate.common.StimulateRepository;
import com.edu.classroom.stimulate.common.inject.StimulateGoldStore;
import com.edu.classroom.stimulate.control.StimulateEntitySubscriber;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GroupGoldViewModelFactory implements Factory {
  private final Provider<StimulateEntitySubscriber> dataProvider;

  private final Provider<StimulateGoldStore> rankRepositoryProvider;

  private final Provider<RoomStore> roomProvider;

  private final Provider<StimulateRepository> commonProvider;

  /**
   * Read only in createViewModel(), after the model exists; newInstance() never sees the scene.
   */
  private final Provider<Scene> sceneProvider;

  public GroupGoldViewModelFactory(Provider<StimulateEntitySubscriber> dataProvider,
      Provider<StimulateGoldStore> rankRepositoryProvider, Provider<RoomStore> roomProvider,
      Provider<StimulateRepository> commonProvider, Provider<Scene> sceneProvider) {
    this.dataProvider = dataProvider;
    this.rankRepositoryProvider = rankRepositoryProvider;
    this.roomProvider = roomProvider;
    this.commonProvider = commonProvider;
    this.sceneProvider = sceneProvider;
  }

  @Override
  public Object get() {
    return createViewModel();
  }

  public GroupGoldViewModel createViewModel() {
    // When the Robust hook reports support, the patched object is returned directly and the scene
    // injection on the following lines does not run.
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 39653);
    if (result.isSupported) {
      return (GroupGoldViewModel) result.result;
    }
    // The four constructor arguments come from their providers in left-to-right order; the scene
    // provider is read separately on the next line.
    GroupGoldViewModel instance = newInstance(dataProvider.get(), rankRepositoryProvider.get(), roomProvider.get(), commonProvider.get());
    SceneInjector.injectScene(instance, sceneProvider.get());
    return instance;
  }

  public static GroupGoldViewModelFactory create(Provider<StimulateEntitySubscriber> dataProvider,
      Provider<StimulateGoldStore> rankRepositoryProvider, Provider<RoomStore> roomProvider,
      Provider<StimulateRepository> commonProvider, Provider<Scene> sceneProvider) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{dataProvider, rankRepositoryProvider, roomProvider, commonProvider, sceneProvider}, null, patchRedirect, true, 39654);
    if (result.isSupported) {
      return (GroupGoldViewModelFactory) result.result;
    }
    return new GroupGoldViewModelFactory(dataProvider, rankRepositoryProvider, roomProvider, commonProvider, sceneProvider);
  }

  /**
   * The scene field is left unset here, so direct callers must inject it themselves to match what
   * createViewModel() returns.
   */
  public static GroupGoldViewModel newInstance(StimulateEntitySubscriber data,
      StimulateGoldStore rankRepository, RoomStore room, StimulateRepository common) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{data, rankRepository, room, common}, null, patchRedirect, true, 39655);
    if (result.isSupported) {
      return (GroupGoldViewModel) result.result;
    }
    return new GroupGoldViewModel(data, rankRepository, room, common);
  }

  // Robust patch hook checked at the start of each method.
  public static ChangeQuickRedirect patchRedirect = null;
}
