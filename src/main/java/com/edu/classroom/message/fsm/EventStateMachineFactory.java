/*
 * Builds FsmManager objects for dagger. getEventStateMachine resolves the dispatcher and
 * decoder-map providers and constructs the manager through newInstance. It then injects the
 * LatestStateRepo and room name through EventStateMachineInjector, so those two fields are not yet
 * injected while the constructor runs. create wraps four providers into a factory, and each method
 * lets the Robust PatchProxy answer first.
 */
package com.edu.classroom.message.fsm;

import com.edu.classroom.message.MessageDispatcher;
import com.edu.classroom.message.repo.LatestStateRepo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

import java.util.Map;

import javax.inject.Provider;

public final class EventStateMachineFactory implements Factory {
  public static ChangeQuickRedirect changeQuickRedirect;
  private final Provider<MessageDispatcher> messageSource;
  /**
   * String-keyed FieldDecoder map, fetched again on every build and passed whole to the FsmManager
   * constructor.
   */
  private final Provider<Map<String, FieldDecoder<?, ?>>> handlers;
  private final Provider<LatestStateRepo> repository;
  /**
   * Provides the value written into FsmManager.roomId.
   */
  private final Provider<String> name;

  public EventStateMachineFactory(Provider<MessageDispatcher> messageSource,
      Provider<Map<String, FieldDecoder<?, ?>>> handlers, Provider<LatestStateRepo> repository,
      Provider<String> name) {
    this.messageSource = messageSource;
    this.handlers = handlers;
    this.repository = repository;
    this.name = name;
  }

  public FsmManager getEventStateMachine() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 34565);
    if (proxyResult.isSupported) {
      return (FsmManager) proxyResult.result;
    }
    // Providers are read on every call, so each get() constructs its own FsmManager.
    FsmManager fsmManager = newInstance(messageSource.get(), handlers.get());
    EventStateMachineInjector.injectRepository(fsmManager, repository.get());
    EventStateMachineInjector.injectName(fsmManager, name.get());
    return fsmManager;
  }

  public static EventStateMachineFactory create(Provider<MessageDispatcher> messageSource,
      Provider<Map<String, FieldDecoder<?, ?>>> handlers, Provider<LatestStateRepo> repository,
      Provider<String> name) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{messageSource, handlers, repository, name}, (Object) null, changeQuickRedirect, true, 34566);
    return proxyResult.isSupported ? (EventStateMachineFactory) proxyResult.result : new EventStateMachineFactory(messageSource, handlers, repository, name);
  }

  public static FsmManager newInstance(MessageDispatcher messageSource,
      Map<String, FieldDecoder<?, ?>> handlers) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{messageSource, handlers}, (Object) null, changeQuickRedirect, true, 34567);
    // The raw Map cast passes the wildcard-typed decoder map to the constructor without generic
    // checks.
    return proxyResult.isSupported ? (FsmManager) proxyResult.result : new FsmManager(messageSource, (Map) handlers);
  }

  @Override
  public Object get() {
    return this.getEventStateMachine();
  }
}
