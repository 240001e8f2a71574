/*
 * Builds a GoldViewModel from four injected dependencies and then fills in its scene field. get()
 * forwards to createViewModel(), which reads each provider, builds the model through the static
 * newInstance(), and only then passes the model and the Scene to SceneInjector.injectScene(). The
 * scene is therefore set after the constructor returns. The five providers are stored unread until
 * the first get().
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

public final class GoldViewModelFactory implements Factory {
  private final Provider<StimulateEntitySubscriber> dataProvider;

  private final Provider<StimulateGoldStore> rankRepositoryProvider;

  private final Provider<RoomStore> roomProvider;

  private final Provider<StimulateRepository> commonProvider;

  /**
   * Kept apart from the constructor arguments because the scene reaches the model through field
   * injection rather than through newInstance().
   */
  private final Provider<Scene> sceneProvider;

  public GoldViewModelFactory(Provider<StimulateEntitySubscriber> dataProvider,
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

  public GoldViewModel createViewModel() {
    // A supported Robust result is returned as is, which skips both construction and the scene
    // injection below.
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 39647);
    if (result.isSupported) {
      return (GoldViewModel) result.result;
    }
    // Java evaluates arguments left to right, so the providers are queried in the order data, rank
    // repository, room, common, and the scene provider is read last.
    GoldViewModel instance = newInstance(dataProvider.get(), rankRepositoryProvider.get(), roomProvider.get(), commonProvider.get());
    SceneInjector.injectScene(instance, sceneProvider.get());
    return instance;
  }

  public static GoldViewModelFactory create(Provider<StimulateEntitySubscriber> dataProvider,
      Provider<StimulateGoldStore> rankRepositoryProvider, Provider<RoomStore> roomProvider,
      Provider<StimulateRepository> commonProvider, Provider<Scene> sceneProvider) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{dataProvider, rankRepositoryProvider, roomProvider, commonProvider, sceneProvider}, null, patchRedirect, true, 39648);
    if (result.isSupported) {
      return (GoldViewModelFactory) result.result;
    }
    return new GoldViewModelFactory(dataProvider, rankRepositoryProvider, roomProvider, commonProvider, sceneProvider);
  }

  /**
   * Returns a model whose scene field has not been set, so any caller using this directly must
   * follow it with SceneInjector.injectScene(), as createViewModel() does.
   */
  public static GoldViewModel newInstance(StimulateEntitySubscriber data, StimulateGoldStore rankRepository,
      RoomStore room, StimulateRepository common) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{data, rankRepository, room, common}, null, patchRedirect, true, 39649);
    if (result.isSupported) {
      return (GoldViewModel) result.result;
    }
    return new GoldViewModel(data, rankRepository, room, common);
  }

  // Robust patch hook checked at the start of each method.
  public static ChangeQuickRedirect patchRedirect = null;
}
