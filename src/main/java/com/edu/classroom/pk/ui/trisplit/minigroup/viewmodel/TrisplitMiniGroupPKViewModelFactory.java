/*
 * Supplies TrisplitMiniGroupPKViewModel instances for dependency injection. The factory holds two
 * providers, and each get() takes one RoundListenerRegistry and one FsmLiveEventSource from them
 * and passes both to newInstance, which calls the view model constructor. Each of the three
 * methods first offers its call to PatchProxy through the shared static patchRedirect. When the
 * result is marked supported, that result is returned in place of the method's own body.
 */
package com.edu.classroom.pk.ui.trisplit.minigroup.viewmodel;

import com.edu.classroom.message.fsm.FsmLiveEventSource;
import com.edu.classroom.pk.core.minigroupmode.RoundListenerRegistry;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TrisplitMiniGroupPKViewModelFactory implements Factory<TrisplitMiniGroupPKViewModel> {
  /**
   * Read by every PatchProxy.proxy call in this class, so a single redirect covers get, create and
   * newInstance alike.
   */
  public static ChangeQuickRedirect patchRedirect;
  private final Provider<RoundListenerRegistry> minigroupModeProvider;

  private final Provider<FsmLiveEventSource> fsmProvider;

  public TrisplitMiniGroupPKViewModelFactory(Provider<RoundListenerRegistry> minigroupModeProvider,
      Provider<FsmLiveEventSource> fsmProvider) {
    this.minigroupModeProvider = minigroupModeProvider;
    this.fsmProvider = fsmProvider;
  }

  @Override
  public TrisplitMiniGroupPKViewModel get() {
    // This is the instance form: this is the receiver and the flag is false. The argument array is
    // empty because get() takes no parameters.
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this,patchRedirect,false,35988);
    if(proxyResult.isSupported)
    {
        return (TrisplitMiniGroupPKViewModel) proxyResult.result;
    }
    // Both providers are read on every call, so each get() builds a new view model. Whether the
    // two dependencies are shared between view models depends on how those providers are bound.
    return newInstance(minigroupModeProvider.get(), fsmProvider.get());
  }

  public static TrisplitMiniGroupPKViewModelFactory create(
      Provider<RoundListenerRegistry> minigroupModeProvider, Provider<FsmLiveEventSource> fsmProvider) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{minigroupModeProvider,fsmProvider},null,patchRedirect,true,35989);
    if(proxyResult.isSupported)
    {
        return (TrisplitMiniGroupPKViewModelFactory)proxyResult.result;
    }
    return new TrisplitMiniGroupPKViewModelFactory(minigroupModeProvider, fsmProvider);
  }

  public static TrisplitMiniGroupPKViewModel newInstance(RoundListenerRegistry minigroupMode,
      FsmLiveEventSource fsm) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{minigroupMode,fsm},null,patchRedirect,true,35990);
    if(proxyResult.isSupported)
    {
        return (TrisplitMiniGroupPKViewModel) proxyResult.result;
    }
    return new TrisplitMiniGroupPKViewModel(minigroupMode, fsm);
  }
}
