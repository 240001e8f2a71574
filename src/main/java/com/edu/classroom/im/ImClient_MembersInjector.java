/*
 * Writes six fields of an ImManagerImpl directly: the message dispatcher, the live event source,
 * the event hub, the Android Context, the ServiceLocator and the PlaybackWrapperRegistry. Each
 * method makes a single assignment with no checks, so calling one twice keeps the last value. The
 * factories in this package create a chat object, run all six injections and then call init(); the
 * injectors themselves impose no order.
 */
package com.edu.classroom.im;

import android.content.Context;

import com.edu.classroom.base.network.ServiceLocator;
import com.edu.classroom.context.PlaybackWrapperRegistry;
import com.edu.classroom.message.MessageDispatcher;
import com.edu.classroom.message.fsm.FsmEventHub;
import com.edu.classroom.message.fsm.FsmLiveEventSource;

import dagger.internal.InjectedFieldSignature;

public final class ImClient_MembersInjector {
  @InjectedFieldSignature("com.edu.classroom.im.ImManagerImpl.messageDispatcher")
  public static void injectMessageService(ImManagerImpl instance,
      MessageDispatcher messageDispatcher) {
    instance.messageDispatcher = messageDispatcher;
  }

  @InjectedFieldSignature("com.edu.classroom.im.ImManagerImpl.groupStateManager")
  public static void injectFsm(ImManagerImpl instance, FsmLiveEventSource groupStateManager) {
    instance.groupStateManager = groupStateManager;
  }

  @InjectedFieldSignature("com.edu.classroom.im.ImManagerImpl.fsmManager")
  public static void injectFsmHandler(ImManagerImpl instance, FsmEventHub fsmManager) {
    instance.fsmManager = fsmManager;
  }

  @InjectedFieldSignature("com.edu.classroom.im.ImManagerImpl.context")
  public static void injectContext(ImManagerImpl instance, Context context) {
    instance.context = context;
  }

  /**
   * Method names and field names differ throughout, as here where injectServiceLocator sets
   * retrofit; the InjectedFieldSignature string names the field that is actually written.
   */
  @InjectedFieldSignature("com.edu.classroom.im.ImManagerImpl.retrofit")
  public static void injectServiceLocator(ImManagerImpl instance, ServiceLocator retrofit) {
    instance.retrofit = retrofit;
  }

  @InjectedFieldSignature("com.edu.classroom.im.ImManagerImpl.playStatusHandler")
  public static void injectConfig(ImManagerImpl instance,
      PlaybackWrapperRegistry playStatusHandler) {
    instance.playStatusHandler = playStatusHandler;
  }
}
