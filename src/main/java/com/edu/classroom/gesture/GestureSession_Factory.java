/*
 * Supplies LiveGestureManagerImpl instances for injection. The factory holds six Providers, one
 * per constructor dependency, and provide() takes one value from each and passes them by position
 * to newInstance, which calls the constructor. create() is a static way to build the factory from
 * the same six providers. provide(), create() and newInstance() first offer their arguments to
 * PatchProxy and return the patched result whenever isSupported is true.
 */
package com.edu.classroom.gesture;

import com.edu.classroom.gesture.decode.GestureRepository;
import com.edu.classroom.message.MessageDispatcher;
import com.edu.classroom.message.fsm.FsmLiveEventSource;
import com.edu.classroom.quiz.api.QuizService2;
import com.edu.classroom.rtc.api.RtcEngineApi;
import com.edu.classroom.signin.controller.SignController;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class GestureSession_Factory implements Factory {
  /**
   * Static and shared by every instance; it goes into each PatchProxy.proxy call, with this as the
   * target for provide() and null for the static methods.
   */
  public static ChangeQuickRedirect patchRedirect;

  private final Provider<MessageDispatcher> messageServiceProvider;

  private final Provider<FsmLiveEventSource> fsmProvider;

  private final Provider<GestureRepository> gestureConfigProvider;

  private final Provider<RtcEngineApi> rtcClientProvider;

  private final Provider<QuizService2> quizApiProvider;

  private final Provider<SignController> signinTrackerProvider;

  public GestureSession_Factory(Provider<MessageDispatcher> messageServiceProvider,
      Provider<FsmLiveEventSource> fsmProvider, Provider<GestureRepository> gestureConfigProvider,
      Provider<RtcEngineApi> rtcClientProvider, Provider<QuizService2> quizApiProvider,
      Provider<SignController> signinTrackerProvider) {
    this.messageServiceProvider = messageServiceProvider;
    this.fsmProvider = fsmProvider;
    this.gestureConfigProvider = gestureConfigProvider;
    this.rtcClientProvider = rtcClientProvider;
    this.quizApiProvider = quizApiProvider;
    this.signinTrackerProvider = signinTrackerProvider;
  }

  @Override
  public Object get() {
    return provide();
  }

  /**
   * Each call runs get() on all six providers in constructor order and builds a new manager, so
   * two calls give two managers unless a patch returns something else; any reuse of the
   * dependencies comes from the providers' own scopes.
   */
  public LiveGestureManagerImpl provide() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 31731);
    if (proxyResult.isSupported) {
      return (LiveGestureManagerImpl)proxyResult.result;
    }
    return newInstance(messageServiceProvider.get(), fsmProvider.get(), gestureConfigProvider.get(), rtcClientProvider.get(), quizApiProvider.get(), signinTrackerProvider.get());
  }

  /**
   * Returns a new factory on each call and neither checks nor calls the providers.
   */
  public static GestureSession_Factory create(Provider<MessageDispatcher> messageServiceProvider,
      Provider<FsmLiveEventSource> fsmProvider, Provider<GestureRepository> gestureConfigProvider,
      Provider<RtcEngineApi> rtcClientProvider, Provider<QuizService2> quizApiProvider,
      Provider<SignController> signinTrackerProvider) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{messageServiceProvider, fsmProvider, gestureConfigProvider, rtcClientProvider, quizApiProvider, signinTrackerProvider}, null, patchRedirect, true, 31732);
    if (proxyResult.isSupported) {
      return (GestureSession_Factory)proxyResult.result;
    }
    return new GestureSession_Factory(messageServiceProvider, fsmProvider, gestureConfigProvider, rtcClientProvider, quizApiProvider, signinTrackerProvider);
  }

  /**
   * Argument order must match the LiveGestureManagerImpl constructor: dispatcher, event source,
   * repository, RTC engine, quiz service, sign controller; the PatchProxy argument array uses the
   * same order.
   */
  public static LiveGestureManagerImpl newInstance(MessageDispatcher messageService,
      FsmLiveEventSource fsm, GestureRepository gestureConfig, RtcEngineApi rtcClient,
      QuizService2 quizApi, SignController signinTracker) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{messageService, fsm, gestureConfig, rtcClient, quizApi, signinTracker}, null, patchRedirect, true, 31733);
    if (proxyResult.isSupported) {
      return (LiveGestureManagerImpl)proxyResult.result;
    }
    return new LiveGestureManagerImpl(messageService, fsm, gestureConfig, rtcClient, quizApi, signinTracker);
  }
}
