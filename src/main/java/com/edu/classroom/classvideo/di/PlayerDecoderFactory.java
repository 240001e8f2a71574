package com.edu.classroom.classvideo.di;

import com.edu.classroom.classvideo.decoder.PlayerFsmFieldDecoder;
import dagger.internal.Factory;

/**
 * The decoder of the class video player's state field. It has no dependencies, so one shared factory is enough; each get() builds a
 * new decoder.
 */
public final class PlayerDecoderFactory implements Factory<PlayerFsmFieldDecoder> {
  @Override
  public PlayerFsmFieldDecoder get() {
    return newInstance();
  }

  public static PlayerDecoderFactory getInstance() {
    return InstanceHolder.INSTANCE;
  }

  public static PlayerFsmFieldDecoder newInstance() {
    return new PlayerFsmFieldDecoder();
  }

  private static final class InstanceHolder {
    private static final PlayerDecoderFactory INSTANCE = new PlayerDecoderFactory();
  }
}
