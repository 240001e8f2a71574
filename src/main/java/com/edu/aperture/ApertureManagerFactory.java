/*
 * Builds ApertureManager objects for dependency injection. create() wraps four providers. Each
 * get() asks every provider for its current value and passes the four, in constructor order, to
 * newInstance, which calls the ApertureManager constructor directly. The factory keeps no manager
 * of its own, so any reuse of a manager is up to whoever holds the factory. Code that already has
 * the four values can call newInstance and skip the providers.
 */
package com.edu.aperture;

import com.edu.classroom.MessageSender;
import com.edu.classroom.RemoteVideoStateProvider;
import com.edu.classroom.message.fsm.FsmEventHub;
import com.edu.classroom.user.api.UserController;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Each get() returns a new ApertureManager over what the four providers return then.
 */
public final class ApertureManagerFactory implements Factory<ApertureManager> {
  private final Provider<FsmEventHub> fsmManagerProvider;

  private final Provider<RemoteVideoStateProvider> apertureProviderProvider;

  private final Provider<UserController> userInfoManagerProvider;

  private final Provider<MessageSender> messageMergeManagerProvider;

  public ApertureManagerFactory(
      Provider<FsmEventHub> fsmManagerProvider,
      Provider<RemoteVideoStateProvider> apertureProviderProvider,
      Provider<UserController> userInfoManagerProvider,
      Provider<MessageSender> messageMergeManagerProvider) {
    this.fsmManagerProvider = fsmManagerProvider;
    this.apertureProviderProvider = apertureProviderProvider;
    this.userInfoManagerProvider = userInfoManagerProvider;
    this.messageMergeManagerProvider = messageMergeManagerProvider;
  }

  @Override
  public ApertureManager get() {
    // Providers are asked in constructor order, the fsm hub first, so if one of them throws, the
    // providers after it are never asked.
    return newInstance(fsmManagerProvider.get(), apertureProviderProvider.get(),
        userInfoManagerProvider.get(), messageMergeManagerProvider.get());
  }

  public static ApertureManagerFactory create(
      Provider<FsmEventHub> fsmManagerProvider,
      Provider<RemoteVideoStateProvider> apertureProviderProvider,
      Provider<UserController> userInfoManagerProvider,
      Provider<MessageSender> messageMergeManagerProvider) {
    return new ApertureManagerFactory(fsmManagerProvider, apertureProviderProvider,
        userInfoManagerProvider, messageMergeManagerProvider);
  }

  public static ApertureManager newInstance(FsmEventHub fsmManager,
      RemoteVideoStateProvider apertureProvider, UserController userInfoManager,
      MessageSender messageMergeManager) {
    return new ApertureManager(fsmManager, apertureProvider, userInfoManager, messageMergeManager);
  }
}
