/*
 * Builds GroupStateManager objects for dagger from three providers. getMessageStateMachine
 * constructs the manager with the dispatcher via newInstance, then sets its repository and room
 * name through MessageStateMachineInjector, so neither is injected while the constructor runs.
 * create wraps the providers into a factory, and every method first lets the Robust PatchProxy
 * supply the result.
 */
package com.edu.classroom.message.fsm;

import com.edu.classroom.message.MessageDispatcher;
import com.edu.classroom.message.repo.LatestStateRepo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MessageStateMachineFactory implements Factory {
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Dispatcher handed to the GroupStateManager constructor.
   */
  private final Provider<MessageDispatcher> messageSource;
  private final Provider<LatestStateRepo> repository;
  /**
   * Supplies the string stored in GroupStateManager.roomId.
   */
  private final Provider<String> name;

  public MessageStateMachineFactory(Provider<MessageDispatcher> messageSource,
      Provider<LatestStateRepo> repository, Provider<String> name) {
    this.messageSource = messageSource;
    this.repository = repository;
    this.name = name;
  }

  public GroupStateManager getMessageStateMachine() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 34619);
    if (proxyResult.isSupported) {
      return (GroupStateManager) proxyResult.result;
    }
    // Each call reads every provider afresh and constructs a separate GroupStateManager.
    GroupStateManager groupStateManager = newInstance(messageSource.get());
    MessageStateMachineInjector.injectRepository(groupStateManager, repository.get());
    MessageStateMachineInjector.injectName(groupStateManager, name.get());
    return groupStateManager;
  }

  public static MessageStateMachineFactory create(Provider<MessageDispatcher> messageSource,
      Provider<LatestStateRepo> repository, Provider<String> name) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{messageSource, repository, name}, (Object) null, changeQuickRedirect, true, 34620);
    return proxyResult.isSupported ? (MessageStateMachineFactory) proxyResult.result : new MessageStateMachineFactory(messageSource, repository, name);
  }

  public static GroupStateManager newInstance(MessageDispatcher messageSource) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{messageSource}, (Object) null, changeQuickRedirect, true, 34621);
    // Unlike the event factory, no decoder map is passed; the manager is built from the dispatcher
    // alone.
    return proxyResult.isSupported ? (GroupStateManager) proxyResult.result : new GroupStateManager(messageSource);
  }

  @Override
  public Object get() {
    return this.getMessageStateMachine();
  }
}
