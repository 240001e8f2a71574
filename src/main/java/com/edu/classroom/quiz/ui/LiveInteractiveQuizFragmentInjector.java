/*
 * Static setters that write injected dependencies straight into fields of
 * LiveInteractiveQuizFragment, so those fields must be reachable from this package. Each method
 * sets exactly one field, validates nothing and replaces any earlier value. The calls do not
 * depend on one another and may run in any order.
 */
package com.edu.classroom.quiz.ui;

import com.edu.classroom.RemoteVideoStateProvider;
import com.edu.classroom.base.ui.viewmodel.ViewModelFactory;
import com.edu.classroom.gesture.manager.GestureViewModel2;
import com.edu.classroom.message.fsm.FsmLiveEventSource;
import com.edu.classroom.quiz.ui.callback.QuizPanelPresenter;
import com.edu.classroom.tools.listener.ListenerRegistry;
import com.edu.classroom.user.api.UserController;

import dagger.internal.InjectedFieldSignature;

public final class LiveInteractiveQuizFragmentInjector {
    @InjectedFieldSignature("com.edu.classroom.quiz.ui.LiveInteractiveQuizFragment.viewModelFactory")
    public static void injectViewModelFactory(LiveInteractiveQuizFragment liveInteractiveQuizFragment, ViewModelFactory<LiveInteractiveQuizViewModel> viewModelFactory) {
        // The factory is typed to LiveInteractiveQuizViewModel, so it is the only view model the
        // fragment can build through this field.
        liveInteractiveQuizFragment.viewModelFactory = viewModelFactory;
    }

    @InjectedFieldSignature("com.edu.classroom.quiz.ui.LiveInteractiveQuizFragment.apertureProvider")
    public static void injectApertureProvider(LiveInteractiveQuizFragment liveInteractiveQuizFragment, RemoteVideoStateProvider remoteVideoStateProvider) {
        // The field apertureProvider holds a RemoteVideoStateProvider.
        liveInteractiveQuizFragment.apertureProvider = remoteVideoStateProvider;
    }

    @InjectedFieldSignature("com.edu.classroom.quiz.ui.LiveInteractiveQuizFragment.groupStateManager")
    public static void injectGroupStateManager(LiveInteractiveQuizFragment liveInteractiveQuizFragment, FsmLiveEventSource fsmLiveEventSource) {
        // groupStateManager receives an FsmLiveEventSource.
        liveInteractiveQuizFragment.groupStateManager = fsmLiveEventSource;
    }

    @InjectedFieldSignature("com.edu.classroom.quiz.ui.LiveInteractiveQuizFragment.quizUIManager")
    public static void injectQuizUIManager(LiveInteractiveQuizFragment liveInteractiveQuizFragment, QuizPanelPresenter quizPanelPresenter) {
        // quizUIManager is filled with a QuizPanelPresenter.
        liveInteractiveQuizFragment.quizUIManager = quizPanelPresenter;
    }

    @InjectedFieldSignature("com.edu.classroom.quiz.ui.LiveInteractiveQuizFragment.userInfoManager")
    public static void injectUserInfoManager(LiveInteractiveQuizFragment liveInteractiveQuizFragment, UserController userController) {
        // userInfoManager receives a UserController.
        liveInteractiveQuizFragment.userInfoManager = userController;
    }

    @InjectedFieldSignature("com.edu.classroom.quiz.ui.LiveInteractiveQuizFragment.pkUIManager")
    public static void injectPkUIManager(LiveInteractiveQuizFragment liveInteractiveQuizFragment, ListenerRegistry listenerRegistry) {
        // pkUIManager is filled with a ListenerRegistry.
        liveInteractiveQuizFragment.pkUIManager = listenerRegistry;
    }

    @InjectedFieldSignature("com.edu.classroom.quiz.ui.LiveInteractiveQuizFragment.gestureManager")
    public static void injectGestureManager(LiveInteractiveQuizFragment liveInteractiveQuizFragment, GestureViewModel2 gestureViewModel2) {
        // GestureViewModel2 is also a constructor argument of LiveInteractiveQuizViewModel in
        // LiveInteractiveQuizViewModelFactory.
        liveInteractiveQuizFragment.gestureManager = gestureViewModel2;
    }
}
