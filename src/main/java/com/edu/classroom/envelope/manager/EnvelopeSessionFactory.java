/*
 * Dagger factory that makes RoomEnvelopeManager from three providers: a String, an FsmEventHub and
 * an EnvelopeDataSource. get() forwards to createInstance(), which reads each provider on every
 * call and passes the values, in parameter order, to the static newInstance(). create() wraps
 * given providers in a new factory. Every method first lets PatchProxy.proxy handle the call
 * through the shared static changeQuickRedirect and returns that result when isSupported is set.
 */
package com.edu.classroom.envelope.manager;

import com.edu.classroom.envelope.api.EnvelopeDataSource;
import com.edu.classroom.message.fsm.FsmEventHub;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class EnvelopeSessionFactory implements Factory {
  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * Supplies the String passed as the manager's first argument.
   */
  private final Provider<String> stringProvider;

  private final Provider<FsmEventHub> fsmProvider;

  private final Provider<EnvelopeDataSource> apiProvider;

  public EnvelopeSessionFactory(Provider<String> stringProvider, Provider<FsmEventHub> fsmProvider,
      Provider<EnvelopeDataSource> apiProvider) {
    this.stringProvider = stringProvider;
    this.fsmProvider = fsmProvider;
    this.apiProvider = apiProvider;
  }

  @Override
  public Object get() {
return     createInstance();
  }

  public RoomEnvelopeManager createInstance() {
Object[]    args = new Object[0];
    // Empty argument array since createInstance has no parameters; this and false mark an instance
    // call.
    PatchProxyResult result = PatchProxy.proxy(args, this, changeQuickRedirect, false, 30881);
    if (result.isSupported) {
      return (RoomEnvelopeManager)result.result;
    }
// Providers are queried again for each new manager, in the order newInstance declares its
// parameters.
return     newInstance(stringProvider.get(), fsmProvider.get(), apiProvider.get());
  }

  public static EnvelopeSessionFactory create(Provider<String> stringProvider,
      Provider<FsmEventHub> fsmProvider, Provider<EnvelopeDataSource> apiProvider) {
Object[]    args = new Object[] {stringProvider, fsmProvider, apiProvider};
    // null and true because create is static and has no receiver.
    PatchProxyResult result = PatchProxy.proxy(args, null, changeQuickRedirect, true, 30882);
    if (result.isSupported) {
      return (EnvelopeSessionFactory)result.result;
    }
return     new EnvelopeSessionFactory(stringProvider, fsmProvider, apiProvider);
  }

  public static RoomEnvelopeManager newInstance(String string, FsmEventHub fsmHub,
      EnvelopeDataSource api) {
Object[]    args = new Object[] {string,fsmHub,api};
    PatchProxyResult result = PatchProxy.proxy(args, null, changeQuickRedirect, true, 30883);
    if (result.isSupported) {
      return (RoomEnvelopeManager)result.result;
    }
// Arguments are passed through unchanged, so a null from a provider reaches the constructor.
return     new RoomEnvelopeManager(string, fsmHub, api);
  }
}
