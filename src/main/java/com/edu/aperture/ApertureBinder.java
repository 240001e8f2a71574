/*
 * Dagger-style factory: create wraps the two providers, and get asks each of them for a value on
 * every call, the FSM hub first, then hands both to newInstance, where the TeacherStateManager
 * constructor is called. Code that already holds both objects can call newInstance directly,
 * without providers.
 */
package com.edu.aperture;

import com.edu.classroom.UserStreamController;
import com.edu.classroom.message.fsm.FsmEventHub;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Each get() returns a new TeacherStateManager over the FSM hub and stream controller the
 * providers return then.
 */
public final class ApertureBinder implements Factory<TeacherStateManager> {
  private final Provider<FsmEventHub> fsmManagerProvider;

  private final Provider<UserStreamController> validStreamManagerProvider;

  public ApertureBinder(
      Provider<FsmEventHub> fsmManagerProvider,
      Provider<UserStreamController> validStreamManagerProvider) {
    this.fsmManagerProvider = fsmManagerProvider;
    this.validStreamManagerProvider = validStreamManagerProvider;
  }

  @Override
  public TeacherStateManager get() {
    return newInstance(fsmManagerProvider.get(), validStreamManagerProvider.get());
  }

  public static ApertureBinder create(
      Provider<FsmEventHub> fsmManagerProvider,
      Provider<UserStreamController> validStreamManagerProvider) {
    return new ApertureBinder(fsmManagerProvider, validStreamManagerProvider);
  }

  public static TeacherStateManager newInstance(
      FsmEventHub fsmManager, UserStreamController validStreamManager) {
    return new TeacherStateManager(fsmManager, validStreamManager);
  }
}
