/*
 * Creates a StimulateAwardManager from a ClassroomDataSource, a String id and an HonorLogger.
 * get() delegates to createPresenter(), which resolves the three providers anew on each call and
 * feeds them to the static newInstance(); create() only stores the providers. Its shape matches
 * HalfPresenterFactory, but it yields a StimulateAwardManager instead of a
 * HalfStimulateAwardManager.
 */
package com.edu.classroom.stimulate.trisplit.impl;

import com.edu.classroom.core.ClassroomDataSource;
import com.edu.classroom.stimulate.common.evlog.HonorLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TrisplitPresenterFactory implements Factory {
  private final Provider<ClassroomDataSource> contextProvider;

  private final Provider<String> idProvider;

  /**
   * Provides the HonorLogger that newInstance() receives as its repository parameter; it is read
   * third, after context and id.
   */
  private final Provider<HonorLogger> repositoryProvider;

  public TrisplitPresenterFactory(Provider<ClassroomDataSource> contextProvider, Provider<String> idProvider,
      Provider<HonorLogger> repositoryProvider) {
    this.contextProvider = contextProvider;
    this.idProvider = idProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public Object get() {
    return createPresenter();
  }

  public StimulateAwardManager createPresenter() {
    // A supported Robust result is returned without reading any provider.
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 39729);
    if (result.isSupported) {
      return (StimulateAwardManager) result.result;
    }
    return newInstance(contextProvider.get(), idProvider.get(), repositoryProvider.get());
  }

  public static TrisplitPresenterFactory create(Provider<ClassroomDataSource> contextProvider,
      Provider<String> idProvider, Provider<HonorLogger> repositoryProvider) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{contextProvider, idProvider, repositoryProvider}, null, patchRedirect, true, 39730);
    if (result.isSupported) {
      return (TrisplitPresenterFactory) result.result;
    }
    return new TrisplitPresenterFactory(contextProvider, idProvider, repositoryProvider);
  }

  public static StimulateAwardManager newInstance(ClassroomDataSource context, String id,
      HonorLogger repository) {
    // On the static path, null is passed as the target and true to the Robust hook; the manager is
    // constructed only when the hook does not report support.
    PatchProxyResult result = PatchProxy.proxy(new Object[]{context, id, repository}, null, patchRedirect, true, 39731);
    if (result.isSupported) {
      return (StimulateAwardManager) result.result;
    }
    return new StimulateAwardManager(context, id, repository);
  }

  // Robust patch hook checked at the start of each method.
  public static ChangeQuickRedirect patchRedirect = null;
}
