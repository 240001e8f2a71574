/*
 * Builds a HandsUpViewModel for Dagger from a String provider and a HandUpManager provider. get()
 * calls provideViewModel, which reads both providers and passes their values to the static
 * createViewModel, where the view model is constructed; newInstance builds the factory itself. The
 * provide, newInstance and create methods each let PatchProxy return a patched result before
 * running their own code.
 */
package com.edu.classroom.tools.handup.ui;

import com.edu.classroom.tools.handup.manager.HandUpManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class HandsUpViewModelFactory implements Factory {
  private final Provider<String> nameProvider;

  /**
   * Declared as HandUpManager, so the view model receives whatever the binding for that type
   * provides, not a specific manager class.
   */
  private final Provider<HandUpManager> managerProvider;

  public static ChangeQuickRedirect patchRedirect;

  @Override
  public Object get() {
    return this.provideViewModel();
  }

  public HandsUpViewModelFactory(Provider<String> nameProvider,
      Provider<HandUpManager> managerProvider) {
    this.nameProvider = nameProvider;
    this.managerProvider = managerProvider;
  }

  public HandsUpViewModel provideViewModel() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 45692);
    if (proxyResult.isSupported) {
      return (HandsUpViewModel)proxyResult.result;
    }
    // Both providers are queried on every call, name first, so each call yields a new view model.
    return createViewModel(this.nameProvider.get(), this.managerProvider.get());
  }

  public static HandsUpViewModelFactory newInstance(
      Provider<String> nameProvider, Provider<HandUpManager> managerProvider) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{nameProvider,managerProvider}, null, patchRedirect, true, 45693);
    if (proxyResult.isSupported) {
      return (HandsUpViewModelFactory)proxyResult.result;
    }
    return new HandsUpViewModelFactory(nameProvider, managerProvider);
  }

  public static HandsUpViewModel createViewModel(String name,
      HandUpManager handUpManager) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{name,handUpManager}, null, patchRedirect, true, 45694);
    if (proxyResult.isSupported) {
      return (HandsUpViewModel)proxyResult.result;
    }
    return new HandsUpViewModel(name, handUpManager);
  }
}
