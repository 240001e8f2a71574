/*
 * Dagger factory whose get() yields a new BallotFsmFieldDecoder each time, by going through
 * provideInstance() to the static newInstance(). Every method first consults PatchProxy.proxy with
 * the static patchRedirect and returns the proxy's result instead whenever isSupported is set.
 * create() does not build a factory but returns the single lazily created holder instance.
 */
package com.edu.classroom.tools.ballot.factory;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

public final class BallotServiceFactory implements Factory {
  public static ChangeQuickRedirect patchRedirect;

  @Override
  public Object get() {
    return provideInstance();
  }

  public BallotFsmFieldDecoder provideInstance() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 45304);
    if (result.isSupported) {
      return (BallotFsmFieldDecoder) result.result;
    }
    return newInstance();
  }

  public static BallotServiceFactory create() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 45305);
    if (result.isSupported) {
      return (BallotServiceFactory) result.result;
    }
    // The holder class is only loaded here, so the shared factory is created on the first create()
    // call and reused after that.
    return SingletonHolder.INSTANCE;
  }

  public static BallotFsmFieldDecoder newInstance() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 45306);
    if (result.isSupported) {
      return (BallotFsmFieldDecoder) result.result;
    }
    return new BallotFsmFieldDecoder();
  }

  private static final class SingletonHolder {
    private static final BallotServiceFactory INSTANCE = new BallotServiceFactory();
  }
}
