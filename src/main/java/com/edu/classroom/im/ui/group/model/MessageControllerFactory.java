/*
 * Makes HalfGroupInfoModel objects for Dagger from a RoomStore and an FsmLiveEventSource. create()
 * wraps the two Providers in a new factory. get() goes through provide(), which resolves both
 * Providers and calls newInstance() to run the constructor. Each of these three methods first
 * gives PatchProxy a chance to return a patched value.
 */
package com.edu.classroom.im.ui.group.model;

import com.edu.classroom.room.RoomStore;
import com.edu.classroom.message.fsm.FsmLiveEventSource;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class MessageControllerFactory implements Factory<HalfGroupInfoModel> {
  private final Provider<RoomStore> roomProvider;

  private final Provider<FsmLiveEventSource> fsmProvider;

  public MessageControllerFactory(Provider<RoomStore> roomProvider,
      Provider<FsmLiveEventSource> fsmProvider) {
    this.roomProvider = roomProvider;
    this.fsmProvider = fsmProvider;
  }

  @Override
  public HalfGroupInfoModel get() {
    return provide();
  }

  public HalfGroupInfoModel provide() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32355);
        if (proxy.isSupported) return (HalfGroupInfoModel) proxy.result;
    // roomProvider is resolved before fsmProvider, following Java's left-to-right argument
    // evaluation. No result is cached, so each call constructs a new model.
    return newInstance(roomProvider.get(), fsmProvider.get());
  }

  public static MessageControllerFactory create(Provider<RoomStore> roomProvider,
      Provider<FsmLiveEventSource> fsmProvider) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{roomProvider, fsmProvider}, null, changeQuickRedirect, true, 32356);
        if (proxy.isSupported) return (MessageControllerFactory) proxy.result;
    return new MessageControllerFactory(roomProvider, fsmProvider);
  }

  public static HalfGroupInfoModel newInstance(RoomStore roomStore,
      FsmLiveEventSource fsmLiveEventSource) {
        // The two arguments are placed into the array in parameter order, so a patch receives them
        // exactly as passed.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{roomStore, fsmLiveEventSource}, null, changeQuickRedirect, true, 32357);
        if (proxy.isSupported) return (HalfGroupInfoModel) proxy.result;
    return new HalfGroupInfoModel(roomStore, fsmLiveEventSource);
  }

    // Hot-patch hook consulted by PatchProxy.
    public static ChangeQuickRedirect changeQuickRedirect;
}
