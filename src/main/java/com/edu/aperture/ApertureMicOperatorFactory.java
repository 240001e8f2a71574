/*
 * Supplies ApertureMicOperator instances through Dagger's Factory interface; the factory itself is
 * a lazily created singleton, while every get call builds a new operator with no dependencies.
 */
package com.edu.aperture;

import dagger.internal.Factory;

public final class ApertureMicOperatorFactory implements Factory<ApertureMicOperator> {
  @Override
  public ApertureMicOperator get() {
    return createInstance();
  }

  public static ApertureMicOperatorFactory getInstance() {
    return InstanceHolder.INSTANCE;
  }

  public static ApertureMicOperator createInstance() {
    return new ApertureMicOperator();
  }

  private static final class InstanceHolder {
    private static final ApertureMicOperatorFactory INSTANCE = new ApertureMicOperatorFactory();
  }
}
