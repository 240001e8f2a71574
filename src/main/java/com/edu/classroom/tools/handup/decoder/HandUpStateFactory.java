/*
 * Hands Dagger a UserHandUpAttrDecoder through get(), provideHandUpState and the static
 * createHandUpState, called in that order. Before running its body, each of provideHandUpState,
 * createHandUpState and getInstance asks PatchProxy whether patchRedirect takes the call, and
 * returns the patched result if it does. Unpatched, the factory is a single shared instance and
 * every call yields a new decoder.
 */
package com.edu.classroom.tools.handup.decoder;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

public final class HandUpStateFactory implements Factory {
  public static ChangeQuickRedirect patchRedirect;

  @Override
  public Object get() {
    return provideHandUpState();
  }

  private static final class Holder {
    /**
     * Created on the first access of Holder, which is the first unpatched getInstance call.
     */
    private static final HandUpStateFactory instance = new HandUpStateFactory();
  }

  public static HandUpStateFactory getInstance() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 45616);
    if (proxyResult.isSupported) {
      return (HandUpStateFactory)proxyResult.result;
    }
    return HandUpStateFactory.Holder.instance;
  }

  public UserHandUpAttrDecoder provideHandUpState() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 45615);
    if (proxyResult.isSupported) {
      return (UserHandUpAttrDecoder)proxyResult.result;
    }
    return createHandUpState();
  }

  public static UserHandUpAttrDecoder createHandUpState() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 45617);
    if (proxyResult.isSupported) {
      return (UserHandUpAttrDecoder)proxyResult.result;
    }
    return new UserHandUpAttrDecoder();
  }
}
