/*
 * Creates PrivateChatFieldDecoder instances with no dependencies; getInstance returns a single
 * factory that the holder class initialises only when first touched, while get always builds a new
 * decoder.
 */
package com.edu.aperture.private_chat.dispatcher;

import dagger.internal.Factory;

public final class DispatcherFactory implements Factory<PrivateChatFieldDecoder> {
  @Override
  public PrivateChatFieldDecoder get() {
    return createInstance();
  }

  public static DispatcherFactory getInstance() {
    return InstanceHolder.INSTANCE;
  }

  public static PrivateChatFieldDecoder createInstance() {
    return new PrivateChatFieldDecoder();
  }

  private static final class InstanceHolder {
    private static final DispatcherFactory INSTANCE = new DispatcherFactory();
  }
}
