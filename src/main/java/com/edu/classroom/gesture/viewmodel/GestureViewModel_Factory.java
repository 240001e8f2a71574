/*
 * Supplies GestureViewModel instances built from a GestureViewModel2 and a VideoTextureManager.
 * The factory keeps a Provider for each, and provide() fetches one value from both and passes them
 * to newInstance, which calls the constructor. create() wraps two providers in a new factory.
 * provide(), create() and newInstance() return a PatchProxy result instead whenever patchRedirect
 * makes the call supported.
 */
package com.edu.classroom.gesture.viewmodel;

import com.edu.classroom.gesture.manager.GestureViewModel2;
import com.edu.classroom.texture_manager.VideoTextureManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class GestureViewModel_Factory implements Factory {
  public static ChangeQuickRedirect patchRedirect;

  /**
   * Yields the GestureViewModel2 passed as the constructor's first argument.
   */
  private final Provider<GestureViewModel2> gestureRepositoryProvider;

  private final Provider<VideoTextureManager> textureManagerProvider;

  public GestureViewModel_Factory(Provider<GestureViewModel2> gestureRepositoryProvider,
      Provider<VideoTextureManager> textureManagerProvider) {
    this.gestureRepositoryProvider = gestureRepositoryProvider;
    this.textureManagerProvider = textureManagerProvider;
  }

  @Override
  public Object get() {
    return provide();
  }

  /**
   * Provider values are fetched left to right, gestureRepositoryProvider before
   * textureManagerProvider, and each call builds a new GestureViewModel rather than reusing an
   * earlier one.
   */
  public GestureViewModel provide() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 31848);
    if (proxyResult.isSupported) {
      return (GestureViewModel)proxyResult.result;
    }
    return newInstance(gestureRepositoryProvider.get(), textureManagerProvider.get());
  }

  public static GestureViewModel_Factory create(Provider<GestureViewModel2> gestureRepositoryProvider,
      Provider<VideoTextureManager> textureManagerProvider) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{gestureRepositoryProvider, textureManagerProvider}, null, patchRedirect, true, 31849);
    if (proxyResult.isSupported) {
      return (GestureViewModel_Factory)proxyResult.result;
    }
    return new GestureViewModel_Factory(gestureRepositoryProvider, textureManagerProvider);
  }

  /**
   * Passes both arguments through unchanged; no null check happens here.
   */
  public static GestureViewModel newInstance(GestureViewModel2 gestureRepository,
      VideoTextureManager textureManager) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{gestureRepository, textureManager}, null, patchRedirect, true, 31850);
    if (proxyResult.isSupported) {
      return (GestureViewModel)proxyResult.result;
    }
    return new GestureViewModel(gestureRepository, textureManager);
  }
}
