/*
 * Two static setters: one writes a TimeSyncService into messageProvider and the other writes a
 * QuizPanelApi into uiManager on a PlaybackInteractiveQuizViewModel.
 * PlaybackInteractiveQuizViewModelFactory calls both right after constructing the view model, and
 * neither method checks for null.
 */
package com.edu.classroom.quiz.ui;

import com.edu.classroom.quiz.api.apiservice.TimeSyncService;
import com.edu.classroom.quiz.ui.callback.QuizPanelApi;

import dagger.internal.InjectedFieldSignature;

public final class PlaybackInteractiveQuizViewModelInjector {
    @InjectedFieldSignature("com.edu.classroom.quiz.ui.PlaybackInteractiveQuizViewModel.messageProvider")
    public static void injectApiService(PlaybackInteractiveQuizViewModel playbackInteractiveQuizViewModel, TimeSyncService timeSyncService) {
        playbackInteractiveQuizViewModel.messageProvider = timeSyncService;
    }

    @InjectedFieldSignature("com.edu.classroom.quiz.ui.PlaybackInteractiveQuizViewModel.uiManager")
    public static void injectUiManager(PlaybackInteractiveQuizViewModel playbackInteractiveQuizViewModel, QuizPanelApi quizPanelApi) {
        playbackInteractiveQuizViewModel.uiManager = quizPanelApi;
    }
}
