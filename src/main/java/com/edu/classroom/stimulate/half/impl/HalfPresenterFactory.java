/*
 * Builds a HalfStimulateAwardManager from a ClassroomDataSource, a String id and an HonorLogger.
 * get() forwards to createPresenter(), which reads all three providers on each call and passes the
 * values to the static newInstance(), so every call yields a new manager. create() wraps the
 * providers into the factory without reading them.
 */
package com.edu.classroom.stimulate.half.impl;

import com.edu.classroom.core.ClassroomDataSource;
import com.edu.classroom.stimulate.common.evlog.HonorLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HalfPresenterFactory implements Factory {
  private final Provider<ClassroomDataSource> contextProvider;

  /**
   * Supplies the plain String that is handed to the manager as its id; its value comes entirely
   * from the binding behind this provider.
   */
  private final Provider<String> idProvider;

  private final Provider<HonorLogger> repositoryProvider;

  public HalfPresenterFactory(Provider<ClassroomDataSource> contextProvider, Provider<String> idProvider,
      Provider<HonorLogger> repositoryProvider) {
    this.contextProvider = contextProvider;
    this.idProvider = idProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public Object get() {
    return createPresenter();
  }

  public HalfStimulateAwardManager createPresenter() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 39683);
    if (result.isSupported) {
      return (HalfStimulateAwardManager) result.result;
    }
    // Providers are read in argument order (context, id, then repository) each time a presenter is
    // requested.
    return newInstance(contextProvider.get(), idProvider.get(), repositoryProvider.get());
  }

  public static HalfPresenterFactory create(Provider<ClassroomDataSource> contextProvider,
      Provider<String> idProvider, Provider<HonorLogger> repositoryProvider) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{contextProvider, idProvider, repositoryProvider}, null, patchRedirect, true, 39684);
    if (result.isSupported) {
      return (HalfPresenterFactory) result.result;
    }
    return new HalfPresenterFactory(contextProvider, idProvider, repositoryProvider);
  }

  public static HalfStimulateAwardManager newInstance(ClassroomDataSource context, String id,
      HonorLogger repository) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{context, id, repository}, null, patchRedirect, true, 39685);
    if (result.isSupported) {
      return (HalfStimulateAwardManager) result.result;
    }
    // The HonorLogger arrives under the parameter name repository and is passed to the constructor
    // in the third position.
    return new HalfStimulateAwardManager(context, id, repository);
  }

  // Robust patch hook checked at the start of each method.
  public static ChangeQuickRedirect patchRedirect = null;
}
