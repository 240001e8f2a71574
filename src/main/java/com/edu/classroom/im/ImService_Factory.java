/*
 * Supplies PlaybackChatSession objects through constructor arguments and then field injection. Of
 * the eight Providers held, the RoomStore and room id providers reach the constructor via
 * newInstance, and the other six reach the ImClient_MembersInjector methods, whose ImManagerImpl
 * parameter accepts the session. provide() constructs, injects six fields, calls init() and
 * returns, in that order. provide(), create() and newInstance() first offer their arguments to
 * PatchProxy and return its result when isSupported is true.
 */
package com.edu.classroom.im;

import android.content.Context;

import com.edu.classroom.base.network.ServiceLocator;
import com.edu.classroom.context.PlaybackWrapperRegistry;
import com.edu.classroom.message.MessageDispatcher;
import com.edu.classroom.message.fsm.FsmEventHub;
import com.edu.classroom.message.fsm.FsmLiveEventSource;
import com.edu.classroom.room.RoomStore;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ImService_Factory implements Factory {
  public static ChangeQuickRedirect patchRedirect;

  private final Provider<RoomStore> roomProvider;

  /**
   * Room id supplied as a bare String and passed to the constructor after the RoomStore.
   */
  private final Provider<String> roomIdProvider;

  private final Provider<MessageDispatcher> messageServiceProvider;

  private final Provider<FsmLiveEventSource> fsmProvider;

  private final Provider<FsmEventHub> fsmHandlerProvider;

  private final Provider<Context> contextProvider;

  private final Provider<ServiceLocator> networkProvider;

  private final Provider<PlaybackWrapperRegistry> configProvider;

  public ImService_Factory(Provider<RoomStore> roomProvider, Provider<String> roomIdProvider,
      Provider<MessageDispatcher> messageServiceProvider, Provider<FsmLiveEventSource> fsmProvider,
      Provider<FsmEventHub> fsmHandlerProvider, Provider<Context> contextProvider,
      Provider<ServiceLocator> networkProvider, Provider<PlaybackWrapperRegistry> configProvider) {
    this.roomProvider = roomProvider;
    this.roomIdProvider = roomIdProvider;
    this.messageServiceProvider = messageServiceProvider;
    this.fsmProvider = fsmProvider;
    this.fsmHandlerProvider = fsmHandlerProvider;
    this.contextProvider = contextProvider;
    this.networkProvider = networkProvider;
    this.configProvider = configProvider;
  }

  @Override
  public Object get() {
    return provide();
  }

  public PlaybackChatSession provide() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 31945);
    // Taking this branch skips the constructor call, all six injections and init() for this call.
    if (proxyResult.isSupported) {
      return (PlaybackChatSession)proxyResult.result;
    }
    // The constructor receives only two of the eight values; the remaining providers are read in
    // the injection lines that follow.
    PlaybackChatSession instance = newInstance(roomProvider.get(), roomIdProvider.get());
    // The session is passed where ImManagerImpl is expected, so these calls set fields declared on
    // ImManagerImpl, with one get() per provider on each provide().
    ImClient_MembersInjector.injectMessageService(instance, messageServiceProvider.get());
    ImClient_MembersInjector.injectFsm(instance, fsmProvider.get());
    ImClient_MembersInjector.injectFsmHandler(instance, fsmHandlerProvider.get());
    ImClient_MembersInjector.injectContext(instance, contextProvider.get());
    ImClient_MembersInjector.injectServiceLocator(instance, networkProvider.get());
    ImClient_MembersInjector.injectConfig(instance, configProvider.get());
    // The chat service starts listening once its fields are set.
    instance.init();
    return instance;
  }

  /**
   * Wraps the eight providers in a new factory without calling any of them; the argument order
   * matches the constructor's.
   */
  public static ImService_Factory create(Provider<RoomStore> roomProvider,
      Provider<String> roomIdProvider, Provider<MessageDispatcher> messageServiceProvider,
      Provider<FsmLiveEventSource> fsmProvider, Provider<FsmEventHub> fsmHandlerProvider,
      Provider<Context> contextProvider, Provider<ServiceLocator> networkProvider,
      Provider<PlaybackWrapperRegistry> configProvider) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{roomProvider, roomIdProvider, messageServiceProvider, fsmProvider, fsmHandlerProvider, contextProvider, networkProvider, configProvider}, null, patchRedirect, true, 31946);
    if (proxyResult.isSupported) {
      return (ImService_Factory)proxyResult.result;
    }
    return new ImService_Factory(roomProvider, roomIdProvider, messageServiceProvider, fsmProvider, fsmHandlerProvider, contextProvider, networkProvider, configProvider);
  }

  /**
   * Yields a session whose injected fields are not yet set and whose init() has not run; provide()
   * performs both steps.
   */
  public static PlaybackChatSession newInstance(RoomStore room, String roomId) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{room, roomId}, null, patchRedirect, true, 31947);
    if (proxyResult.isSupported) {
      return (PlaybackChatSession)proxyResult.result;
    }
    return new PlaybackChatSession(room, roomId);
  }
}
