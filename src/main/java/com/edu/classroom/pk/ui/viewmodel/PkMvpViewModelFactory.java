/*
 * Builds PkMvpViewModel objects from a provided PkManager. get() reads the stored provider and
 * passes its value to newInstance, create wraps a provider in a new factory, and newInstance calls
 * the view model constructor directly. A PatchProxy redirect, reached through the static
 * patchRedirect, may answer any of these methods before its body runs.
 */
package com.edu.classroom.pk.ui.viewmodel;

import com.edu.classroom.pk.core.classmode.PkManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PkMvpViewModelFactory implements Factory<PkMvpViewModel> {
  public static ChangeQuickRedirect patchRedirect;
  private final Provider<PkManager> classModeProvider;

  public PkMvpViewModelFactory(Provider<PkManager> classModeProvider) {
    this.classModeProvider = classModeProvider;
  }

  @Override
  public PkMvpViewModel get() {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 36453);
    if (proxy.isSupported) {
      return (PkMvpViewModel) proxy.result;
    }
    // Every call builds a new view model, even when the provider returns the same PkManager.
    return newInstance(classModeProvider.get());
  }

  public static PkMvpViewModelFactory create(Provider<PkManager> classModeProvider) {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{classModeProvider}, null, patchRedirect, true, 36454);
    if (proxy.isSupported) {
      return (PkMvpViewModelFactory) proxy.result;
    }
    return new PkMvpViewModelFactory(classModeProvider);
  }

  public static PkMvpViewModel newInstance(PkManager classMode) {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{classMode}, null, patchRedirect, true, 36455);
    if (proxy.isSupported) {
      return (PkMvpViewModel) proxy.result;
    }
    return new PkMvpViewModel(classMode);
  }
}
