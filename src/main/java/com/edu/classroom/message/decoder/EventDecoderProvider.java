/*
 * Gives dagger UserStateDecoder objects: get() goes through getEventDecoder to the static
 * createEventDecoder. Before running its own body, each method lets the Robust PatchProxy supply
 * the result. getInstance returns one provider built lazily in a holder class.
 */
package com.edu.classroom.message.decoder;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public final class EventDecoderProvider implements dagger.internal.Factory {
  /**
   * Static hook shared by all proxy calls in this class; it is read, not written, here.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  public EventDecoderProvider() {
  }

  public UserStateDecoder getEventDecoder() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 34468);
    return proxyResult.isSupported ? (UserStateDecoder) proxyResult.result : createEventDecoder();
  }

  public static UserStateDecoder createEventDecoder() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], (Object) null, changeQuickRedirect, true, 34470);
    // Unpatched, every call returns a newly constructed decoder.
    return proxyResult.isSupported ? (UserStateDecoder) proxyResult.result : new UserStateDecoder();
  }

  @Override
  public Object get() {
    return this.getEventDecoder();
  }

  public static EventDecoderProvider getInstance() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], (Object) null, changeQuickRedirect, true, 34469);
    return proxyResult.isSupported ? (EventDecoderProvider) proxyResult.result : EventDecoderProvider.EventDecoderProviderHolder.INSTANCE;
  }

  private static final class EventDecoderProviderHolder {
    private static final EventDecoderProvider INSTANCE = new EventDecoderProvider();

    private EventDecoderProviderHolder() {
    }
  }
}
