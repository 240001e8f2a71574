/*
 * Field-injects a Provider of MessageDispatcherImpl into MessageDispatcherFactoryImpl for Dagger.
 * An injector object keeps the provider given to create(), and injectMembers() passes it with the
 * target to the static injectDispatcher(), which the factory's get() also calls directly. The
 * provider itself is assigned, so the target obtains each dispatcher later rather than here.
 */
package com.edu.classroom.playback.message;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class MessageDispatcherFactoryImpl_MembersInjector implements MembersInjector<MessageDispatcherFactoryImpl> {
  public static ChangeQuickRedirect changeQuickRedirect;

  private final Provider<MessageDispatcherImpl> dispatcherProvider;

  public MessageDispatcherFactoryImpl_MembersInjector(Provider<MessageDispatcherImpl> dispatcherProvider) {
    this.dispatcherProvider = dispatcherProvider;
  }

  public static MembersInjector<MessageDispatcherFactoryImpl> create(
      Provider<MessageDispatcherImpl> dispatcherProvider) {
    if (PatchProxy.isSupport(new Object[]{dispatcherProvider}, null, changeQuickRedirect, true, 15274, new Class[]{Provider.class}, MembersInjector.class)) {
      return (MembersInjector)PatchProxy.accessDispatch(new Object[]{dispatcherProvider}, null, changeQuickRedirect, true, 15274, new Class[]{Provider.class}, MembersInjector.class);
    }
    return new MessageDispatcherFactoryImpl_MembersInjector(dispatcherProvider);
  }

  @Override
  public void injectMembers(MessageDispatcherFactoryImpl instance) {
    // When a patch applies it runs instead and the method returns without touching the instance.
    if (PatchProxy.isSupport(new Object[]{instance}, this, changeQuickRedirect, false, 15275, new Class[]{MessageDispatcherFactoryImpl.class}, void.class)) {
      PatchProxy.accessDispatch(new Object[]{instance}, this, changeQuickRedirect, false, 15275, new Class[]{MessageDispatcherFactoryImpl.class}, void.class);
      return;
    }
    injectDispatcher(instance, dispatcherProvider);
  }

  /**
   * Writes the provider straight into the target's package-visible dispatcher field, replacing
   * whatever was there; the annotation records that field's fully qualified name.
   */
  @InjectedFieldSignature("com.edu.classroom.playback.message.MessageDispatcherFactoryImpl.dispatcher")
  public static void injectDispatcher(MessageDispatcherFactoryImpl instance,
      Provider<MessageDispatcherImpl> dispatcher) {
    instance.dispatcher = dispatcher;
  }
}
