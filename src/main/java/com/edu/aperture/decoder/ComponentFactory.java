/*
 * Supplies new LinkMicFsmFieldDecoder instances through Dagger's Factory interface; the decoder
 * takes no dependencies, so one shared factory, held lazily in InstanceHolder, serves every
 * caller.
 */
package com.edu.aperture.decoder;

import dagger.internal.Factory;

public final class ComponentFactory implements Factory<LinkMicFsmFieldDecoder> {
  @Override
  public LinkMicFsmFieldDecoder get() {
    return createInstance();
  }

  public static ComponentFactory getInstance() {
    return InstanceHolder.INSTANCE;
  }

  public static LinkMicFsmFieldDecoder createInstance() {
    return new LinkMicFsmFieldDecoder();
  }

  private static final class InstanceHolder {
    private static final ComponentFactory INSTANCE = new ComponentFactory();
  }
}
