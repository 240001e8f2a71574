/*
 * Creates PkRoundListViewModel objects from a PkManager provider. get() reads the provider and
 * forwards to newInstance, while create and newInstance are the static entry points for building
 * the factory or the view model. Each method lets a PatchProxy redirect answer first.
 */
package com.edu.classroom.pk.ui.viewmodel;

import com.edu.classroom.pk.core.classmode.PkManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PkRoundListViewModelFactory implements Factory<PkRoundListViewModel> {
  public static ChangeQuickRedirect patchRedirect;
  private final Provider<PkManager> classModeProvider;

  public PkRoundListViewModelFactory(Provider<PkManager> classModeProvider) {
    this.classModeProvider = classModeProvider;
  }

  @Override
  public PkRoundListViewModel get() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 36499);
    // Without braces, only the return belongs to the if. The line after it runs whenever the proxy
    // result is not supported.
    if(proxyResult.isSupported)
     return (PkRoundListViewModel)proxyResult.result;
    return newInstance(classModeProvider.get());
  }

  public static PkRoundListViewModelFactory create(Provider<PkManager> classModeProvider) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{classModeProvider},null,patchRedirect,true,36500);
    if(proxyResult.isSupported)
      return (PkRoundListViewModelFactory)proxyResult.result;
    return new PkRoundListViewModelFactory(classModeProvider);
  }

  public static PkRoundListViewModel newInstance(PkManager classMode) {
    // The static form passes null as the receiver and true as the flag, unlike the instance call
    // in get().
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{classMode},null,patchRedirect,true,36501);
    if(proxyResult.isSupported)
      return (PkRoundListViewModel)proxyResult.result;
    return new PkRoundListViewModel(classMode);
  }
}
