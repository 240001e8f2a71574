/*
 * Builds MessageDispatcherFactoryImpl objects for Dagger. get() makes a bare instance through
 * newInstance() and then hands it the stored Provider of MessageDispatcherImpl through the members
 * injector, so the factory receives a provider rather than a ready dispatcher. Each public method
 * first asks PatchProxy whether a patch applies and, if so, returns the patched result instead.
 */
package com.edu.classroom.playback.message;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MessageDispatcherFactoryImpl_Factory implements Factory<MessageDispatcherFactoryImpl> {
  /**
   * Patch hook that every PatchProxy check in this class passes along.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  private final Provider<MessageDispatcherImpl> dispatcherProvider;

  public MessageDispatcherFactoryImpl_Factory(Provider<MessageDispatcherImpl> dispatcherProvider) {
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public MessageDispatcherFactoryImpl get() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15271, new Class[0], MessageDispatcherFactoryImpl.class)) {
      return (MessageDispatcherFactoryImpl)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15271, new Class[0], MessageDispatcherFactoryImpl.class);
    }
    MessageDispatcherFactoryImpl instance = newInstance();
    // Injection must follow construction because the dispatcher provider goes into a field, not
    // the constructor; skipping this call leaves that field unset on the returned instance.
    MessageDispatcherFactoryImpl_MembersInjector.injectDispatcher(instance, dispatcherProvider);
    return instance;
  }

  /**
   * Wraps the given provider in a new factory on each call; nothing is cached here, unlike the
   * singleton create() of the dispatcher's own factory.
   */
  public static MessageDispatcherFactoryImpl_Factory create(Provider<MessageDispatcherImpl> dispatcherProvider) {
    if (PatchProxy.isSupport(new Object[]{dispatcherProvider}, null, changeQuickRedirect, true, 15272, new Class[]{Provider.class}, MessageDispatcherFactoryImpl_Factory.class)) {
      return (MessageDispatcherFactoryImpl_Factory)PatchProxy.accessDispatch(new Object[]{dispatcherProvider}, null, changeQuickRedirect, true, 15272, new Class[]{Provider.class}, MessageDispatcherFactoryImpl_Factory.class);
    }
    return new MessageDispatcherFactoryImpl_Factory(dispatcherProvider);
  }

  public static MessageDispatcherFactoryImpl newInstance() {
    if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 15273, new Class[0], MessageDispatcherFactoryImpl.class)) {
      return (MessageDispatcherFactoryImpl)PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 15273, new Class[0], MessageDispatcherFactoryImpl.class);
    }
    return new MessageDispatcherFactoryImpl();
  }
}
