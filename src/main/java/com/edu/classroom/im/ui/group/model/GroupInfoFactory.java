/*
 * Produces RoomFlagModel for Dagger from a String supplied by an injected Provider. get()
 * delegates to provide(), which reads the Provider and passes the value to newInstance(). create()
 * and newInstance() are the static entry points, and each method other than get() lets PatchProxy
 * substitute a patched result first.
 */
package com.edu.classroom.im.ui.group.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class GroupInfoFactory implements Factory<RoomFlagModel> {
  /**
   * The String is read anew on each provide(), so a Provider that returns different values yields
   * models built with different ids.
   */
  private final Provider<String> groupIdProvider;

  public GroupInfoFactory(Provider<String> groupIdProvider) {
    this.groupIdProvider = groupIdProvider;
  }

  @Override
  public RoomFlagModel get() {
    return provide();
  }

  public RoomFlagModel provide() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32395);
        if (proxy.isSupported) return (RoomFlagModel) proxy.result;
    return newInstance(groupIdProvider.get());
  }

  public static GroupInfoFactory create(Provider<String> groupIdProvider) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{groupIdProvider}, null, changeQuickRedirect, true, 32396);
        if (proxy.isSupported) return (GroupInfoFactory) proxy.result;
    return new GroupInfoFactory(groupIdProvider);
  }

  public static RoomFlagModel newInstance(String groupId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{groupId}, null, changeQuickRedirect, true, 32397);
        if (proxy.isSupported) return (RoomFlagModel) proxy.result;
    return new RoomFlagModel(groupId);
  }

    // Hot-patch hook consulted by PatchProxy.
    public static ChangeQuickRedirect changeQuickRedirect;
}
