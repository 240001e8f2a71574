/*
 * Builds a PrivateChatMessageDispatcher bound to the FsmEventHub that its Provider returns; the
 * hub is looked up on each get call rather than when the factory is constructed.
 */
package com.edu.aperture.private_chat.dispatcher;

import com.edu.classroom.message.fsm.FsmEventHub;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class MessageDispatcherFactory implements Factory<PrivateChatMessageDispatcher> {
  private final Provider<FsmEventHub> provider;

  public MessageDispatcherFactory(Provider<FsmEventHub> provider) {
    this.provider = provider;
  }

  @Override
  public PrivateChatMessageDispatcher get() {
    return newInstance(provider.get());
  }

  public static MessageDispatcherFactory create(Provider<FsmEventHub> provider) {
    return new MessageDispatcherFactory(provider);
  }

  /**
   * Direct path for callers that already hold a hub instance.
   */
  public static PrivateChatMessageDispatcher newInstance(FsmEventHub fsmEventHub) {
    return new PrivateChatMessageDispatcher(fsmEventHub);
  }
}
