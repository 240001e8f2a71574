/*
 * Dagger factory that builds PlaybackEnvelopeManager from four providers: a String, an
 * FsmEventHub, an EnvelopeDataSource and a PlaybackWrapperRegistry. get() goes through
 * createInstance(), which reads each provider once per call and passes the values to the static
 * newInstance(); create() just stores a set of providers in a new factory. Any of these methods
 * may be answered by PatchProxy.proxy through the static changeQuickRedirect before its own body
 * runs.
 */
package com.edu.classroom.envelope.manager;

import com.edu.classroom.context.PlaybackWrapperRegistry;
import com.edu.classroom.envelope.api.EnvelopeDataSource;
import com.edu.classroom.message.fsm.FsmEventHub;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class EnvelopeHandlerFactory implements Factory {
  public static ChangeQuickRedirect changeQuickRedirect;

  private final Provider<String> stringProvider;

  private final Provider<FsmEventHub> fsmProvider;

  private final Provider<EnvelopeDataSource> apiProvider;

  /**
   * Supplies the PlaybackWrapperRegistry, which is passed as the manager's fourth and last
   * argument.
   */
  private final Provider<PlaybackWrapperRegistry> dependencyProvider;

  public EnvelopeHandlerFactory(Provider<String> stringProvider, Provider<FsmEventHub> fsmProvider,
      Provider<EnvelopeDataSource> apiProvider, Provider<PlaybackWrapperRegistry> dependencyProvider) {
    this.stringProvider = stringProvider;
    this.fsmProvider = fsmProvider;
    this.apiProvider = apiProvider;
    this.dependencyProvider = dependencyProvider;
  }

  @Override
  public Object get() {
return     createInstance();
  }

  public PlaybackEnvelopeManager createInstance() {
Object[]    args = new Object[0];
    // No parameters, so an empty array; this and false identify an instance call.
    PatchProxyResult result = PatchProxy.proxy(args, this, changeQuickRedirect, false, 30892);
    if (result.isSupported) {
      return (PlaybackEnvelopeManager)result.result;
    }
// The providers are asked on each call, so two managers built here may get different values if a
// provider is not scoped; the order matches newInstance.
return     newInstance(stringProvider.get(), fsmProvider.get(), apiProvider.get(), dependencyProvider.get());
  }

  public static EnvelopeHandlerFactory create(Provider<String> stringProvider,
      Provider<FsmEventHub> fsmProvider, Provider<EnvelopeDataSource> apiProvider,
      Provider<PlaybackWrapperRegistry> dependencyProvider) {
Object[]    args = new Object[] {stringProvider, fsmProvider, apiProvider, dependencyProvider};
    // Static call, so null stands for the missing receiver and true marks it static.
    PatchProxyResult result = PatchProxy.proxy(args, null, changeQuickRedirect, true, 30893);
    if (result.isSupported) {
      return (EnvelopeHandlerFactory)result.result;
    }
return     new EnvelopeHandlerFactory(stringProvider, fsmProvider, apiProvider, dependencyProvider);
  }

  public static PlaybackEnvelopeManager newInstance(String string, FsmEventHub fsmHub,
      EnvelopeDataSource api, PlaybackWrapperRegistry dependency) {
Object[]    args = new Object[] {string,fsmHub,api,dependency};
    PatchProxyResult result = PatchProxy.proxy(args, null, changeQuickRedirect, true, 30894);
    if (result.isSupported) {
      return (PlaybackEnvelopeManager)result.result;
    }
// The four values reach the constructor unchanged and in the same order as the parameters.
return     new PlaybackEnvelopeManager(string, fsmHub, api, dependency);
  }
}
