/*
 * Wraps a Provider of UserStreamController and builds a new UserStreamStateTracker around the
 * controller it returns on each get call.
 */
package com.edu.aperture;

import com.edu.classroom.UserStreamController;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class TransitionFactory implements Factory<UserStreamStateTracker> {
  private final Provider<UserStreamController> provider;

  public TransitionFactory(Provider<UserStreamController> provider) {
    this.provider = provider;
  }

  @Override
  public UserStreamStateTracker get() {
    return newInstance(provider.get());
  }

  public static TransitionFactory create(Provider<UserStreamController> provider) {
    return new TransitionFactory(provider);
  }

  /**
   * Static path for callers that already hold a controller; it skips the Provider entirely.
   */
  public static UserStreamStateTracker newInstance(UserStreamController userStreamController) {
    return new UserStreamStateTracker(userStreamController);
  }
}
