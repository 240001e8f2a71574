/*
 * Dagger factory for EnvelopeFsmFieldDecoder, which needs no dependencies. get() and
 * createInstance() both end in newInstance(), which builds a new decoder on every call, while
 * create() returns one shared factory from SingletonHolder. Each method first lets
 * PatchProxy.proxy answer through changeQuickRedirect.
 */
package com.edu.classroom.envelope.decoder;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

public final class EnvelopeFactory implements Factory {
  public static ChangeQuickRedirect changeQuickRedirect;

  @Override
  public Object get() {
return   createInstance();
  }

  public EnvelopeFsmFieldDecoder createInstance() {
    Object[] args = new Object[0];
    PatchProxyResult result = PatchProxy.proxy(args, this, changeQuickRedirect, false, 30768);
    if (result.isSupported) {
      return (EnvelopeFsmFieldDecoder)result.result;
    }
// A new decoder is built on each call, so the decoder itself is not shared, unlike the factory.
return   newInstance();
  }

  public static EnvelopeFactory create() {
    Object[] args = new Object[0];
    PatchProxyResult result = PatchProxy.proxy(args, null, changeQuickRedirect, true, 30769);
    if (result.isSupported) {
      return (EnvelopeFactory)result.result;
    }
return     SingletonHolder.INSTANCE;
  }

  public static EnvelopeFsmFieldDecoder newInstance() {
    Object[] args = new Object[0];
    PatchProxyResult result = PatchProxy.proxy(args, null, changeQuickRedirect, true, 30770);
    if (result.isSupported) {
      return (EnvelopeFsmFieldDecoder)result.result;
    }
return     new EnvelopeFsmFieldDecoder();
  }

  /**
   * The holder class is initialized only when INSTANCE is first read, so the factory is built
   * lazily and just once, with JVM class initialization handling concurrent first calls.
   */
  private static final class SingletonHolder {
    private static final EnvelopeFactory INSTANCE = new EnvelopeFactory();
  }
}
