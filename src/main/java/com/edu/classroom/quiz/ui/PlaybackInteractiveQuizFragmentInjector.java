package com.edu.classroom.quiz.ui;

import com.edu.classroom.base.ui.viewmodel.ViewModelFactory;

import dagger.internal.InjectedFieldSignature;

/**
 * The only injected field is viewModelFactory. It stays null until this setter runs.
 */
public final class PlaybackInteractiveQuizFragmentInjector {
    @InjectedFieldSignature("com.edu.classroom.quiz.ui.PlaybackInteractiveQuizFragment.viewModelFactory")
    public static void injectViewModelFactory(PlaybackInteractiveQuizFragment playbackInteractiveQuizFragment, ViewModelFactory<PlaybackInteractiveQuizViewModel> viewModelFactory) {
        playbackInteractiveQuizFragment.viewModelFactory = viewModelFactory;
    }
}
