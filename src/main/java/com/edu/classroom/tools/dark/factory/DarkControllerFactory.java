/*
 * Dagger factory producing a new DarkRoomMessageDecoder per get(), by way of provideInstance() and
 * the static newInstance(). Before running its own body, each method passes its arguments to
 * PatchProxy.proxy with the shared patchRedirect and returns the proxy's result when isSupported
 * is reported. create() always gives back the one factory kept in the lazy holder class.
 */
package com.edu.classroom.tools.dark.factory;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

public final class DarkControllerFactory implements Factory {
  public static ChangeQuickRedirect patchRedirect;

  @Override
  public Object get() {
    return provideInstance();
  }

  public DarkRoomMessageDecoder provideInstance() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 45429);
    if (result.isSupported) {
      return (DarkRoomMessageDecoder) result.result;
    }
    return newInstance();
  }

  public static DarkControllerFactory create() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 45430);
    if (result.isSupported) {
      return (DarkControllerFactory) result.result;
    }
    return SingletonHolder.INSTANCE;
  }

  public static DarkRoomMessageDecoder newInstance() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 45431);
    if (result.isSupported) {
      return (DarkRoomMessageDecoder) result.result;
    }
    return new DarkRoomMessageDecoder();
  }

  private static final class SingletonHolder {
    /**
     * Created once, when SingletonHolder is first touched by create(); JVM class initialization
     * guarantees a single instance.
     */
    private static final DarkControllerFactory INSTANCE = new DarkControllerFactory();
  }
}
