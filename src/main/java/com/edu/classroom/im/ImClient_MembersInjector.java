package com.edu.classroom.im;

import android.content.Context;

import com.edu.classroom.base.network.ServiceLocator;
import com.edu.classroom.context.PlaybackWrapperRegistry;
import com.edu.classroom.message.MessageDispatcher;
import com.edu.classroom.message.fsm.FsmEventHub;
import com.edu.classroom.message.fsm.FsmLiveEventSource;

import dagger.internal.InjectedFieldSignature;

/**
 * Field setters declared on ImManagerImpl, so any subtype such as the playback chat classes can
 * use them. Each one writes a single field directly.
 */
public final class ImClient_MembersInjector {
  @InjectedFieldSignature
  public static void injectMessageService(ImManagerImpl instance,
      MessageDispatcher messageDispatcher) {
    instance.messageDispatcher = messageDispatcher;
  }

  @InjectedFieldSignature
  public static void injectFsm(ImManagerImpl instance, FsmLiveEventSource groupStateManager) {
    instance.groupStateManager = groupStateManager;
  }

  @InjectedFieldSignature
  public static void injectFsmHandler(ImManagerImpl instance, FsmEventHub fsmManager) {
    instance.fsmManager = fsmManager;
  }

  @InjectedFieldSignature
  public static void injectContext(ImManagerImpl instance, Context context) {
    instance.context = context;
  }

  /**
   * The ServiceLocator is stored in the field named retrofit.
   */
  @InjectedFieldSignature
  public static void injectServiceLocator(ImManagerImpl instance, ServiceLocator retrofit) {
    instance.retrofit = retrofit;
  }

  /**
   * The PlaybackWrapperRegistry is stored in the field named playStatusHandler.
   */
  @InjectedFieldSignature
  public static void injectConfig(ImManagerImpl instance,
      PlaybackWrapperRegistry playStatusHandler) {
    instance.playStatusHandler = playStatusHandler;
  }
}
