/*
 * Provides GroupStudentChatPlaybackViewModel objects for Dagger from an injected ChatService.
 * get() calls provide(), which reads the Provider and passes the service to newInstance(), where
 * the constructor runs. create() builds the factory around the Provider. provide(), create() and
 * newInstance() each check PatchProxy first and return a patched result when one applies.
 */
package com.edu.classroom.im.ui.group.viewmodel;

import com.edu.classroom.im.api.ChatService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class GroupStudentChatPlaybackViewModelFactory implements Factory<GroupStudentChatPlaybackViewModel> {
  private final Provider<ChatService> serviceProvider;

  public GroupStudentChatPlaybackViewModelFactory(Provider<ChatService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public GroupStudentChatPlaybackViewModel get() {
    return provide();
  }

  public GroupStudentChatPlaybackViewModel provide() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32861);
        if (proxy.isSupported) return (GroupStudentChatPlaybackViewModel) proxy.result;
    // A new view model is built on every call, each taking whatever ChatService the Provider
    // returns at that moment.
    return newInstance(serviceProvider.get());
  }

  public static GroupStudentChatPlaybackViewModelFactory create(
      Provider<ChatService> serviceProvider) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{serviceProvider}, null, changeQuickRedirect, true, 32862);
        if (proxy.isSupported) return (GroupStudentChatPlaybackViewModelFactory) proxy.result;
    return new GroupStudentChatPlaybackViewModelFactory(serviceProvider);
  }

  public static GroupStudentChatPlaybackViewModel newInstance(ChatService service) {
        // The service goes to the proxy in a one-element array, so a patch sees the same argument
        // the caller passed.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{service}, null, changeQuickRedirect, true, 32863);
        if (proxy.isSupported) return (GroupStudentChatPlaybackViewModel) proxy.result;
    return new GroupStudentChatPlaybackViewModel(service);
  }

    // Hot-patch hook consulted by PatchProxy.
    public static ChangeQuickRedirect changeQuickRedirect;
}
