/*
 * Builds a ClassFinishAwardRepository for dependency injection by calling its no-argument
 * constructor and then assigning its retrofit field from a ServiceLocator provider. get() handles
 * both steps, while newStimulateNetworkClient only constructs the object, and newInstance wraps a
 * provider into a factory. Each method yields the PatchProxy result whenever that result reports
 * isSupported.
 */
package com.edu.classroom.stimulate.common.network;

import com.edu.classroom.base.network.ServiceLocator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StimulateNetworkClientFactory implements Factory<ClassFinishAwardRepository> {
  public static ChangeQuickRedirect changeQuickRedirect;

  private final Provider<ServiceLocator> networkClientProvider;

  public StimulateNetworkClientFactory(Provider<ServiceLocator> networkClientProvider) {
    this.networkClientProvider = networkClientProvider;
  }

  @Override
  public ClassFinishAwardRepository get() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39433);
    if (proxyResult.isSupported) {
      return (ClassFinishAwardRepository)proxyResult.result;
    }
    // The provider is read after construction. A new repository and a new provider lookup happen
    // on each call.
    ClassFinishAwardRepository instance = newStimulateNetworkClient();
    StimulateNetworkClientInjector.injectNetworkClient(instance, networkClientProvider.get());
    return instance;
  }

  public static StimulateNetworkClientFactory newInstance(
      Provider<ServiceLocator> networkClientProvider) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{networkClientProvider}, null, changeQuickRedirect, true, 39434);
    if (proxyResult.isSupported) {
      return (StimulateNetworkClientFactory)proxyResult.result;
    }
    return new StimulateNetworkClientFactory(networkClientProvider);
  }

  /**
   * The returned repository has not yet gone through field injection here. Its retrofit field must
   * be set before the repository is used in the way that get() prepares it.
   */
  public static ClassFinishAwardRepository newStimulateNetworkClient() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 39435);
    if (proxyResult.isSupported) {
      return (ClassFinishAwardRepository)proxyResult.result;
    }
    return new ClassFinishAwardRepository();
  }
}
