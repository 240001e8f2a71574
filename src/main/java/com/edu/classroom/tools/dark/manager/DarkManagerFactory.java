/*
 * Dagger factory that constructs a DarkManagerImpl from an FsmSubscriber and a String. Both arrive
 * as providers, stored at construction and read again on every provideInstance() call, so each
 * manager gets whatever the providers return at that moment. Each method first defers to
 * PatchProxy.proxy with the static patchRedirect and returns its result when isSupported is true.
 * create() makes a new factory per call.
 */
package com.edu.classroom.tools.dark.manager;

import com.edu.classroom.message.fsm.FsmSubscriber;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class DarkManagerFactory implements Factory {
  public static ChangeQuickRedirect patchRedirect;
  private final Provider<FsmSubscriber> messageProvider;

  private final Provider<String> nameProvider;

  @Override
  public Object get() {
    return provideInstance();
  }

  public DarkManagerFactory(Provider<FsmSubscriber> messageProvider, Provider<String> nameProvider) {
    this.messageProvider  = messageProvider;
    this.nameProvider  = nameProvider;
  }

  public DarkManagerImpl provideInstance() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 45439);
    if (result.isSupported) {
      return (DarkManagerImpl) result.result;
    }
    // messageProvider is read before nameProvider. Changing the order changes which provider's
    // failure, if any, surfaces first. The values are passed to the constructor in the same order
    // as newInstance's parameters.
    return newInstance(messageProvider.get(), nameProvider.get());
  }

  public static DarkManagerFactory create(Provider<FsmSubscriber> messageProvider,
      Provider<String> nameProvider) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{messageProvider, nameProvider}, null, patchRedirect, true, 45440);
    if (result.isSupported) {
      return (DarkManagerFactory) result.result;
    }
    return new DarkManagerFactory(messageProvider, nameProvider);
  }

  public static DarkManagerImpl newInstance(FsmSubscriber message, String name) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{message, name}, null, patchRedirect, true, 45441);
    if (result.isSupported) {
      return (DarkManagerImpl) result.result;
    }
    // A fresh manager is built on every call, with no caching here.
    return new DarkManagerImpl(message, name);
  }
}
