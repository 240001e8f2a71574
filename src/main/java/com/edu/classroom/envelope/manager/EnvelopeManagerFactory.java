/*
 * Dagger factory for EnvelopeStoreImpl, built with no dependencies. get() and createInstance()
 * lead to newInstance(), which creates a new store each time, while create() always returns the
 * one factory kept in SingletonHolder. Each method first gives PatchProxy.proxy a chance to answer
 * through changeQuickRedirect.
 */
package com.edu.classroom.envelope.manager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

public final class EnvelopeManagerFactory implements Factory {
  public static ChangeQuickRedirect changeQuickRedirect;

  @Override
  public Object get() {
return     createInstance();
  }

  public EnvelopeStoreImpl createInstance() {
Object[]    args = new Object[0];
    PatchProxyResult result = PatchProxy.proxy(args, this, changeQuickRedirect, false, 30878);
    if (result.isSupported) {
      return (EnvelopeStoreImpl)result.result;
    }
// A new EnvelopeStoreImpl per call; only the factory is shared, not the store.
return     newInstance();
  }

  public static EnvelopeManagerFactory create() {
Object[]    args = new Object[0];
    PatchProxyResult result = PatchProxy.proxy(args, null, changeQuickRedirect, true, 30879);
    if (result.isSupported) {
      return (EnvelopeManagerFactory)result.result;
    }
return     SingletonHolder.INSTANCE;
  }

  public static EnvelopeStoreImpl newInstance() {
Object[]    args = new Object[0];
    PatchProxyResult result = PatchProxy.proxy(args, null, changeQuickRedirect, true, 30880);
    if (result.isSupported) {
      return (EnvelopeStoreImpl)result.result;
    }
return     new EnvelopeStoreImpl();
  }

  private static final class SingletonHolder {
    /**
     * Built on first access to the holder class, so lazily and only once, with JVM class loading
     * making that safe across threads.
     */
    private static final EnvelopeManagerFactory INSTANCE = new EnvelopeManagerFactory();
  }
}
