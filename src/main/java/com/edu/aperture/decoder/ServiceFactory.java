/*
 * Supplies a new StageFsmFieldDecoder on every get call; the decoder has no dependencies, so one
 * factory instance, created on first use through InstanceHolder, serves all callers.
 */
package com.edu.aperture.decoder;

import dagger.internal.Factory;

public final class ServiceFactory implements Factory<StageFsmFieldDecoder> {
  @Override
  public StageFsmFieldDecoder get() {
    return createInstance();
  }

  public static ServiceFactory getInstance() {
    return InstanceHolder.INSTANCE;
  }

  public static StageFsmFieldDecoder createInstance() {
    return new StageFsmFieldDecoder();
  }

  private static final class InstanceHolder {
    private static final ServiceFactory INSTANCE = new ServiceFactory();
  }
}
