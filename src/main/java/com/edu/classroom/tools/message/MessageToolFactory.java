/*
 * Dagger factory for DefaultNoticeRegistry, which needs one MessageDispatcher. get() runs
 * newMessageTool, which reads the dispatcher from the provider and hands it to provideMessageTool
 * to construct a new registry. Unlike the tool factories without dependencies, create() builds a
 * fresh factory on each call because it must hold the supplied provider. Every method first lets
 * the Robust PatchProxy return a patched result.
 */
package com.edu.classroom.tools.message;

import com.edu.classroom.message.MessageDispatcher;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class MessageToolFactory implements Factory<DefaultNoticeRegistry> {
  public static ChangeQuickRedirect redirect;

  /**
   * Read once per built registry, not when the factory is created.
   */
  private final Provider<MessageDispatcher> messageProvider;

  public MessageToolFactory(Provider<MessageDispatcher> messageProvider) {
    this.messageProvider = messageProvider;
  }

  @Override
  public DefaultNoticeRegistry get() {
    return newMessageTool();
  }

  public DefaultNoticeRegistry newMessageTool() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, redirect, false, 45701);
    if (result.isSupported) {
      return (DefaultNoticeRegistry) result.result;
    }
    // The provider is read on every get(), so each registry receives whatever dispatcher the
    // provider returns at that moment.
    return provideMessageTool(messageProvider.get());
  }

  public static MessageToolFactory create(Provider<MessageDispatcher> messageProvider) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{messageProvider}, null, redirect, true, 45702);
    if (result.isSupported) {
      return (MessageToolFactory) result.result;
    }
    // No provider is read here; that waits until get().
    return new MessageToolFactory(messageProvider);
  }

  /**
   * Static entry for callers that already hold a MessageDispatcher; it passes the dispatcher
   * straight to the constructor without going through a provider.
   */
  public static DefaultNoticeRegistry provideMessageTool(MessageDispatcher message) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{message}, null, redirect, true, 45703);
    if (result.isSupported) {
      return (DefaultNoticeRegistry) result.result;
    }
    return new DefaultNoticeRegistry(message);
  }
}
