/*
 * Builds ApertureProviderImpl objects for injection in two steps. create() keeps the two
 * providers, and each get() takes their current values and hands them to newInstance. newInstance
 * calls the constructor with the playback provider first and the user controller second. Nothing
 * is cached, so two get() calls give two separate instances.
 */
package com.edu.aperture;

import com.edu.classroom.playback.IPlaybackVideoProvider;
import com.edu.classroom.user.api.UserController;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Each get() returns a new ApertureProviderImpl over the playback video provider and user controller the
 * providers return then.
 */
public final class ApertureModule implements Factory<ApertureProviderImpl> {
  private final Provider<IPlaybackVideoProvider> playbackProviderProvider;

  private final Provider<UserController> userInfoManagerProvider;

  public ApertureModule(
      Provider<IPlaybackVideoProvider> playbackProviderProvider,
      Provider<UserController> userInfoManagerProvider) {
    this.playbackProviderProvider = playbackProviderProvider;
    this.userInfoManagerProvider = userInfoManagerProvider;
  }

  @Override
  public ApertureProviderImpl get() {
    return newInstance(playbackProviderProvider.get(), userInfoManagerProvider.get());
  }

  public static ApertureModule create(
      Provider<IPlaybackVideoProvider> playbackProviderProvider,
      Provider<UserController> userInfoManagerProvider) {
    return new ApertureModule(playbackProviderProvider, userInfoManagerProvider);
  }

  /**
   * Lets code that already holds a playback provider and a user controller build the object
   * without any Provider.
   */
  public static ApertureProviderImpl newInstance(
      IPlaybackVideoProvider playbackProvider, UserController userInfoManager) {
    return new ApertureProviderImpl(playbackProvider, userInfoManager);
  }
}
