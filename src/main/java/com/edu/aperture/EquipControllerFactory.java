package com.edu.aperture;

import dagger.internal.Factory;

/**
 * The equip controller of the live room: every get() returns a new LinkMicStateStub.
 */
public final class EquipControllerFactory implements Factory<LinkMicStateStub> {
  @Override
  public LinkMicStateStub get() {
    return newInstance();
  }

  public static EquipControllerFactory getInstance() {
    return Holder.INSTANCE;
  }

  public static LinkMicStateStub newInstance() {
    return new LinkMicStateStub();
  }

  private static final class Holder {
    private static final EquipControllerFactory INSTANCE = new EquipControllerFactory();
  }
}
