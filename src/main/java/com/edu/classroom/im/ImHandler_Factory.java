/*
 * Supplies PlaybackChatManager objects that need both constructor arguments and field injection.
 * The factory holds eight Providers: two feed the constructor through newInstance, and six feed
 * the ImClient_MembersInjector methods, whose ImManagerImpl parameter accepts the new manager.
 * provide() runs its steps in a fixed order: construct, inject all six fields, call init(),
 * return. provide(), create() and newInstance() first offer their arguments to PatchProxy and
 * return the patched result when isSupported is true.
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

public final class ImHandler_Factory implements Factory {
  public static ChangeQuickRedirect patchRedirect;

  private final Provider<RoomStore> roomProvider;

  /**
   * A plain String provider for the room id; it goes to the constructor beside the RoomStore.
   */
  private final Provider<String> roomIdProvider;

  private final Provider<MessageDispatcher> messageServiceProvider;

  private final Provider<FsmLiveEventSource> fsmProvider;

  private final Provider<FsmEventHub> fsmHandlerProvider;

  private final Provider<Context> contextProvider;

  private final Provider<ServiceLocator> networkProvider;

  private final Provider<PlaybackWrapperRegistry> configProvider;

  public ImHandler_Factory(Provider<RoomStore> roomProvider, Provider<String> roomIdProvider,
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

  public PlaybackChatManager provide() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 31955);
    // When this branch returns, none of the construction, injection or init() steps below run for
    // this call.
    if (proxyResult.isSupported) {
      return (PlaybackChatManager)proxyResult.result;
    }
    // Only the room store and room id go through the constructor; the other six providers are read
    // afterwards, one per injection line.
    PlaybackChatManager instance = newInstance(roomProvider.get(), roomIdProvider.get());
    // PlaybackChatManager is passed where ImManagerImpl is expected, so these assignments fill
    // fields declared on ImManagerImpl; each provider's get() is called once per provide().
    ImClient_MembersInjector.injectMessageService(instance, messageServiceProvider.get());
    ImClient_MembersInjector.injectFsm(instance, fsmProvider.get());
    ImClient_MembersInjector.injectFsmHandler(instance, fsmHandlerProvider.get());
    ImClient_MembersInjector.injectContext(instance, contextProvider.get());
    ImClient_MembersInjector.injectServiceLocator(instance, networkProvider.get());
    ImClient_MembersInjector.injectConfig(instance, configProvider.get());
    // The chat manager starts listening once its fields are set.
    instance.init();
    return instance;
  }

  /**
   * Builds a new factory around the eight providers without calling any of them; their order here
   * matches the constructor's.
   */
  public static ImHandler_Factory create(Provider<RoomStore> roomProvider,
      Provider<String> roomIdProvider, Provider<MessageDispatcher> messageServiceProvider,
      Provider<FsmLiveEventSource> fsmProvider, Provider<FsmEventHub> fsmHandlerProvider,
      Provider<Context> contextProvider, Provider<ServiceLocator> networkProvider,
      Provider<PlaybackWrapperRegistry> configProvider) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{roomProvider, roomIdProvider, messageServiceProvider, fsmProvider, fsmHandlerProvider, contextProvider, networkProvider, configProvider}, null, patchRedirect, true, 31956);
    if (proxyResult.isSupported) {
      return (ImHandler_Factory)proxyResult.result;
    }
    return new ImHandler_Factory(roomProvider, roomIdProvider, messageServiceProvider, fsmProvider, fsmHandlerProvider, contextProvider, networkProvider, configProvider);
  }

  /**
   * Returns the manager with no injected fields and without calling init(); provide() adds both.
   */
  public static PlaybackChatManager newInstance(RoomStore room, String roomId) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{room, roomId}, null, patchRedirect, true, 31957);
    if (proxyResult.isSupported) {
      return (PlaybackChatManager)proxyResult.result;
    }
    return new PlaybackChatManager(room, roomId);
  }
}
