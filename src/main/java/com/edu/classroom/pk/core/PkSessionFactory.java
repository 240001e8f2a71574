/*
 * Dagger Factory for TrioPkSettleManager, assembled from a name string, a RoomStore, a
 * PKStateManager and a PkRepo. get resolves the four providers in that order and passes them to
 * the static newInstance, which calls the constructor in the same order. create only wraps the
 * providers in a new factory. Each of the three methods first consults the patch proxy and returns
 * a supported result instead, so an unpatched get creates a new settle manager per call.
 */
package com.edu.classroom.pk.core;

import com.edu.classroom.room.RoomStore;
import com.edu.classroom.pk.core.repo.PkRepo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PkSessionFactory implements Factory<TrioPkSettleManager> {
  // Hotfix hook: when a patch supports a method, its result replaces the method body.
  public static ChangeQuickRedirect patchRedirect;

  /**
   * Typed only as String, so any bound Provider<String> fits here; the compiler cannot tell this
   * name apart from another string.
   */
  private final Provider<String> nameProvider;

  private final Provider<RoomStore> roomProvider;

  private final Provider<PKStateManager> dataProvider;

  private final Provider<PkRepo> repoProvider;

  public PkSessionFactory(Provider<String> nameProvider, Provider<RoomStore> roomProvider,
      Provider<PKStateManager> dataProvider, Provider<PkRepo> repoProvider) {
    this.nameProvider = nameProvider;
    this.roomProvider = roomProvider;
    this.dataProvider = dataProvider;
    this.repoProvider = repoProvider;
  }

  @Override
  public TrioPkSettleManager get() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 35085);
    if (proxyResult.isSupported) {
      return (TrioPkSettleManager) proxyResult.result;
    }
    // Providers are resolved one after another on every call, before the constructor runs; an
    // exception from any of them stops construction.
    return newInstance(nameProvider.get(), roomProvider.get(), dataProvider.get(), repoProvider.get());
  }

  public static PkSessionFactory create(Provider<String> nameProvider,
      Provider<RoomStore> roomProvider, Provider<PKStateManager> dataProvider,
      Provider<PkRepo> repoProvider) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{
            nameProvider, roomProvider, dataProvider, repoProvider
        }, null, patchRedirect, true, 35086);
    if (proxyResult.isSupported) {
      return (PkSessionFactory) proxyResult.result;
    }
    return new PkSessionFactory(nameProvider, roomProvider, dataProvider, repoProvider);
  }

  public static TrioPkSettleManager newInstance(String name, RoomStore roomStore,
      PKStateManager dataManager, PkRepo pkRepo) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{
            name, roomStore, dataManager, pkRepo
        }, null, patchRedirect, true, 35087);
    if (proxyResult.isSupported) {
      return (TrioPkSettleManager) proxyResult.result;
    }
    return new TrioPkSettleManager(name, roomStore, dataManager, pkRepo);
  }
}
