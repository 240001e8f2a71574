/*
 * Supplies MessageDispatcherImpl objects for Dagger. The dispatcher needs no dependencies, so
 * get() just calls newInstance(), which builds a new one on every call. The factory holds no state
 * of its own, so create() hands out one shared instance kept in a nested holder class. Each method
 * first defers to a PatchProxy patch when one applies.
 */
package com.edu.classroom.playback.message;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import dagger.internal.Factory;

public final class MessageDispatcherImpl_Factory implements Factory<MessageDispatcherImpl> {
  public static ChangeQuickRedirect changeQuickRedirect;

  @Override
  public MessageDispatcherImpl get() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15280, new Class[0], MessageDispatcherImpl.class)) {
      return (MessageDispatcherImpl)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15280, new Class[0], MessageDispatcherImpl.class);
    }
    return newInstance();
  }

  public static MessageDispatcherImpl_Factory create() {
    if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 15281, new Class[0], MessageDispatcherImpl_Factory.class)) {
      return (MessageDispatcherImpl_Factory)PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 15281, new Class[0], MessageDispatcherImpl_Factory.class);
    }
    return InstanceHolder.INSTANCE;
  }

  public static MessageDispatcherImpl newInstance() {
    if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 15282, new Class[0], MessageDispatcherImpl.class)) {
      return (MessageDispatcherImpl)PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 15282, new Class[0], MessageDispatcherImpl.class);
    }
    return new MessageDispatcherImpl();
  }

  /**
   * Holder class so the shared factory is built only when create() first reads INSTANCE, with JVM
   * class initialization making that happen once.
   */
  private static final class InstanceHolder {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final MessageDispatcherImpl_Factory INSTANCE = new MessageDispatcherImpl_Factory();
  }
}
