package com.edu.classroom.quiz.ui.normal;

import com.edu.classroom.base.applog.EventSink;
import com.edu.classroom.base.ui.TouchGestureDispatcher;
import com.edu.classroom.base.ui.viewmodel.ViewModelFactory;
import com.edu.classroom.core.Scene;
import com.edu.classroom.quiz.ui.callback.QuizPanelApi;

import dagger.internal.InjectedFieldSignature;

import javax.inject.Named;

/**
 * Static setters that fill BaseQuizStaticFragment's injected fields. Each one writes the field
 * directly, checks nothing for null and overwrites any earlier value.
 */
public final class QuizStaticFragmentInjector {
    @InjectedFieldSignature
    public static void injectViewModelFactory(BaseQuizStaticFragment instance, ViewModelFactory<QuizStaticViewModel> viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }

    @Named
    @InjectedFieldSignature
    public static void injectRoomId(BaseQuizStaticFragment instance, String roomId) {
        instance.roomId = roomId;
    }

    @InjectedFieldSignature
    public static void injectScene(BaseQuizStaticFragment instance, Scene scene) {
        instance.scene = scene;
    }

    @InjectedFieldSignature
    public static void injectAppLog(BaseQuizStaticFragment instance, EventSink appLog) {
        instance.appLog = appLog;
    }

    @InjectedFieldSignature
    public static void injectGestureDetectHelper(BaseQuizStaticFragment instance, TouchGestureDispatcher gestureDetectHelper) {
        instance.gestureDetectHelper = gestureDetectHelper;
    }

    @InjectedFieldSignature
    public static void injectQuizUiManager(BaseQuizStaticFragment instance, QuizPanelApi quizUiManager) {
        instance.quizUiManager = quizUiManager;
    }
}
