package com.edu.aperture;

import dagger.internal.Factory;

/**
 * The equip controller of the live room: every get() returns a new ApertureMicOperator, which applies for and
 * cancels the mic at the server.
 */
public final class EquipControllerFactory implements Factory<ApertureMicOperator> {
  @Override
  public ApertureMicOperator get() {
    return newInstance();
  }

  public static EquipControllerFactory getInstance() {
    return Holder.INSTANCE;
  }

  public static ApertureMicOperator newInstance() {
    return ApertureMicOperatorFactory.createInstance();
  }

  private static final class Holder {
    private static final EquipControllerFactory INSTANCE = new EquipControllerFactory();
  }
}
