/*
 * Supplies SamplingTouchDispatcher objects through the Dagger Factory interface, with one shared
 * provider object reached through getInstance. Only the provider is shared: get(), provideInstance
 * and createInstance each end in a new SamplingTouchDispatcher per call unless a patch returns
 * something else.
 */
package com.edu.classroom.im.ui.half.viewmodel;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public final class SingletonProvider implements dagger.internal.Factory {
  // Robust patch hook; PatchProxy routes calls to a patch when one is installed.
  public static ChangeQuickRedirect patchRedirect;

  @Override
  public Object get() {
    return this.provideInstance();
  }

  public SamplingTouchDispatcher provideInstance() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 33627);
    if (result.isSupported) {
      return (SamplingTouchDispatcher) result.result;
    } else {
      return SingletonProvider.createInstance();
    }
  }

  public static SingletonProvider getInstance() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 33628);
    if (result.isSupported) {
      return (SingletonProvider) result.result;
    } else {
      return SingletonProvider.InstanceHolder.instance;
    }
  }

  public static SamplingTouchDispatcher createInstance() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 33629);
    if (result.isSupported) {
      return (SamplingTouchDispatcher) result.result;
    } else {
      return new SamplingTouchDispatcher();
    }
  }

  /**
   * Holder idiom: the JVM creates the instance the first time InstanceHolder is touched, and class
   * initialization runs that creation once, even under concurrent calls.
   */
  private static final class InstanceHolder {
    private static final SingletonProvider instance = new SingletonProvider();
  }
}
