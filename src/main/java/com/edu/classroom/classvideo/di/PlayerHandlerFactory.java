package com.edu.classroom.classvideo.di;

import com.edu.classroom.classvideo.decoder.PlayerMessageDecoder;
import dagger.internal.Factory;

/**
 * The decoder of the class video player's messages. It has no dependencies, so one shared factory is enough; each get() builds a
 * new decoder.
 */
public final class PlayerHandlerFactory implements Factory<PlayerMessageDecoder> {
  @Override
  public PlayerMessageDecoder get() {
    return newInstance();
  }

  public static PlayerHandlerFactory getInstance() {
    return InstanceHolder.INSTANCE;
  }

  public static PlayerMessageDecoder newInstance() {
    return new PlayerMessageDecoder();
  }

  private static final class InstanceHolder {
    private static final PlayerHandlerFactory INSTANCE = new PlayerHandlerFactory();
  }
}
