/*
 * Fills BaseQuizStaticFragment's injectable fields from outside the class, with one static setter
 * per field: view-model factory, room id, scene, event sink, gesture dispatcher and quiz panel
 * API. Each setter writes its argument straight into the field with no checks, so a null argument
 * leaves that field null. The annotation on each setter names the field it fills. Those fields
 * must be reachable from this package. Nothing here enforces an order between the setters.
 */
package com.edu.classroom.quiz.ui.normal;

import com.edu.classroom.base.applog.EventSink;
import com.edu.classroom.base.ui.TouchGestureDispatcher;
import com.edu.classroom.base.ui.viewmodel.ViewModelFactory;
import com.edu.classroom.core.Scene;
import com.edu.classroom.quiz.ui.callback.QuizPanelApi;

import dagger.internal.InjectedFieldSignature;

import javax.inject.Named;

public final class QuizStaticFragmentInjector {
    @InjectedFieldSignature("com.edu.classroom.quiz.ui.normal.BaseQuizStaticFragment.viewModelFactory")
    public static void injectViewModelFactory(BaseQuizStaticFragment instance, ViewModelFactory<QuizStaticViewModel> viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }

    @Named
    @InjectedFieldSignature("com.edu.classroom.quiz.ui.normal.BaseQuizStaticFragment.roomId")
    public static void injectRoomId(BaseQuizStaticFragment instance, String roomId) {
        // roomId is a plain String, so the qualifier annotation above is what separates it from
        // any other injected String.
        instance.roomId = roomId;
    }

    @InjectedFieldSignature("com.edu.classroom.quiz.ui.normal.BaseQuizStaticFragment.scene")
    public static void injectScene(BaseQuizStaticFragment instance, Scene scene) {
        instance.scene = scene;
    }

    @InjectedFieldSignature("com.edu.classroom.quiz.ui.normal.BaseQuizStaticFragment.appLog")
    public static void injectAppLog(BaseQuizStaticFragment instance, EventSink appLog) {
        instance.appLog = appLog;
    }

    @InjectedFieldSignature("com.edu.classroom.quiz.ui.normal.BaseQuizStaticFragment.gestureDetectHelper")
    public static void injectGestureDetectHelper(BaseQuizStaticFragment instance, TouchGestureDispatcher gestureDetectHelper) {
        instance.gestureDetectHelper = gestureDetectHelper;
    }

    @InjectedFieldSignature("com.edu.classroom.quiz.ui.normal.BaseQuizStaticFragment.quizUiManager")
    public static void injectQuizUiManager(BaseQuizStaticFragment instance, QuizPanelApi quizUiManager) {
        instance.quizUiManager = quizUiManager;
    }
}
