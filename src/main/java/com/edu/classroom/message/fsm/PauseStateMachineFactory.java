/*
 * Builds UserStateManager objects for dagger. getPauseStateMachine constructs the manager from the
 * resolved dispatcher through newInstance. Only then does it inject the LatestStateRepo and room
 * name with PauseStateMachineInjector, so the constructor runs without them. create is the static
 * way to wrap the three providers, and each method first offers the call to the Robust PatchProxy.
 */
package com.edu.classroom.message.fsm;

import com.edu.classroom.message.MessageDispatcher;
import com.edu.classroom.message.repo.LatestStateRepo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PauseStateMachineFactory implements Factory {
  public static ChangeQuickRedirect changeQuickRedirect;
  private final Provider<MessageDispatcher> messageSource;
  private final Provider<LatestStateRepo> repository;
  /**
   * Room name provider; its value lands in UserStateManager.roomId.
   */
  private final Provider<String> name;

  public PauseStateMachineFactory(Provider<MessageDispatcher> messageSource,
      Provider<LatestStateRepo> repository, Provider<String> name) {
    this.messageSource = messageSource;
    this.repository = repository;
    this.name = name;
  }

  public UserStateManager getPauseStateMachine() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 34701);
    if (proxyResult.isSupported) {
      return (UserStateManager) proxyResult.result;
    }
    // Providers are resolved per call, so every get() returns a newly built UserStateManager.
    UserStateManager userStateManager = newInstance(messageSource.get());
    PauseStateMachineInjector.injectRepository(userStateManager, repository.get());
    PauseStateMachineInjector.injectName(userStateManager, name.get());
    return userStateManager;
  }

  public static PauseStateMachineFactory create(Provider<MessageDispatcher> messageSource,
      Provider<LatestStateRepo> repository, Provider<String> name) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{messageSource, repository, name}, (Object) null, changeQuickRedirect, true, 34702);
    return proxyResult.isSupported ? (PauseStateMachineFactory) proxyResult.result : new PauseStateMachineFactory(messageSource, repository, name);
  }

  public static UserStateManager newInstance(MessageDispatcher messageSource) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{messageSource}, (Object) null, changeQuickRedirect, true, 34703);
    // Only the dispatcher reaches the constructor; repository and name come later by field
    // injection.
    return proxyResult.isSupported ? (UserStateManager) proxyResult.result : new UserStateManager(messageSource);
  }

  @Override
  public Object get() {
    return this.getPauseStateMachine();
  }
}
