/*
 * Dagger factory that supplies a new BallotStatisticDecoder on every get(). get() calls
 * provideInstance(), which calls the static newInstance(). Each method first asks
 * PatchProxy.proxy, through the shared static patchRedirect, whether it should be replaced; when
 * the answer is isSupported, that result is returned in place of the method's own body. create()
 * hands out one shared factory.
 */
package com.edu.classroom.tools.ballot.factory;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

public final class BallotPresenterFactory implements Factory {
  public static ChangeQuickRedirect patchRedirect;

  @Override
  public Object get() {
    return provideInstance();
  }

  public BallotStatisticDecoder provideInstance() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 45309);
    if (result.isSupported) {
      return (BallotStatisticDecoder) result.result;
    }
    return newInstance();
  }

  public static BallotPresenterFactory create() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 45310);
    if (result.isSupported) {
      return (BallotPresenterFactory) result.result;
    }
    return SingletonHolder.INSTANCE;
  }

  public static BallotStatisticDecoder newInstance() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 45311);
    if (result.isSupported) {
      return (BallotStatisticDecoder) result.result;
    }
    return new BallotStatisticDecoder();
  }

  private static final class SingletonHolder {
    /**
     * Built on first access to SingletonHolder. The JVM's class initialization makes this happen
     * once, even when create() runs on several threads at once.
     */
    private static final BallotPresenterFactory INSTANCE = new BallotPresenterFactory();
  }
}
