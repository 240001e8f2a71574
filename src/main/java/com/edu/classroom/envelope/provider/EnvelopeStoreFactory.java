/*
 * Dagger factory for EnvelopeApiClient, which takes no dependencies. get() and createInstance()
 * end in newInstance(), which builds a new client on every call, while create() returns the single
 * factory held by SingletonHolder. Each method first lets PatchProxy.proxy answer through
 * changeQuickRedirect.
 */
package com.edu.classroom.envelope.provider;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

public final class EnvelopeStoreFactory implements Factory {
  public static ChangeQuickRedirect changeQuickRedirect;

  @Override
  public Object get() {
return     createInstance();
  }

  public EnvelopeApiClient createInstance() {
Object[]    args = new Object[0];
    PatchProxyResult result = PatchProxy.proxy(args, this, changeQuickRedirect, false, 30932);
    if (result.isSupported) {
      return (EnvelopeApiClient)result.result;
    }
return     newInstance();
  }

  public static EnvelopeStoreFactory create() {
Object[]    args = new Object[0];
    PatchProxyResult result = PatchProxy.proxy(args, null, changeQuickRedirect, true, 30933);
    if (result.isSupported) {
      return (EnvelopeStoreFactory)result.result;
    }
return     SingletonHolder.INSTANCE;
  }

  public static EnvelopeApiClient newInstance() {
Object[]    args = new Object[0];
    PatchProxyResult result = PatchProxy.proxy(args, null, changeQuickRedirect, true, 30934);
    if (result.isSupported) {
      return (EnvelopeApiClient)result.result;
    }
// A new EnvelopeApiClient per call; sharing the client would have to happen outside this factory.
return     new EnvelopeApiClient();
  }

  /**
   * Lazy holder: the JVM initializes INSTANCE once, on first use, even under concurrent calls to
   * create().
   */
  private static final class SingletonHolder {
    private static final EnvelopeStoreFactory INSTANCE = new EnvelopeStoreFactory();
  }
}
