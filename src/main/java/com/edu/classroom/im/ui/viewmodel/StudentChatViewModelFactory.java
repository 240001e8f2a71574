/*
 * Produces StudentChatViewModel instances from a ChatService and an EventSink logger. get()
 * forwards to createInstance(), which reads each stored Provider once and passes both values to
 * the static newInstance(); create() wraps the two Providers in a new factory. All three methods
 * first consult PatchProxy and return its result when it is marked supported.
 */
package com.edu.classroom.im.ui.viewmodel;

import com.edu.classroom.base.applog.EventSink;
import com.edu.classroom.im.api.ChatService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class StudentChatViewModelFactory implements Factory {

  public static ChangeQuickRedirect changeQuickRedirect;

  private final Provider<ChatService> chatServiceProvider;

  private final Provider<EventSink> loggerProvider;

  public StudentChatViewModelFactory(Provider<ChatService> chatServiceProvider,
      Provider<EventSink> loggerProvider) {
    this.chatServiceProvider = chatServiceProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public Object get() {
    return this.createInstance();
  }

  public StudentChatViewModel createInstance() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 34344);
    if (result.isSupported) {
      return (StudentChatViewModel) result.result;
    }
    // A new view model is built on every call, with the chat service first and the logger second,
    // matching the constructor.
    return this.newInstance(chatServiceProvider.get(), loggerProvider.get());
  }

  public static StudentChatViewModelFactory create(Provider<ChatService> chatServiceProvider,
      Provider<EventSink> loggerProvider) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{chatServiceProvider, loggerProvider}, null, changeQuickRedirect, true, 34345);
    if (result.isSupported) {
      return (StudentChatViewModelFactory) result.result;
    }
    return new StudentChatViewModelFactory(chatServiceProvider, loggerProvider);
  }

  /**
   * Static, so the view model can be built from plain values without any Provider; both arguments
   * reach the constructor unchecked.
   */
  public static StudentChatViewModel newInstance(ChatService chatService, EventSink logger) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{chatService, logger}, null, changeQuickRedirect, true, 34346);
    if (result.isSupported) {
      return (StudentChatViewModel) result.result;
    }
    return new StudentChatViewModel(chatService, logger);
  }
}
