package com.edu.classroom.quiz;

import com.edu.classroom.context.PlaybackWrapperRegistry;

import dagger.internal.InjectedFieldSignature;

public final class QuizPresenterInjector {
    /**
     * The playStatusHandler field receives the PlaybackWrapperRegistry as given; null is stored
     * unchanged.
     */
    @InjectedFieldSignature("com.edu.classroom.quiz.PlaybackQuizManager.playStatusHandler")
    public static void injectAnalyticsLogger(PlaybackQuizManager playbackQuizManager, PlaybackWrapperRegistry playbackWrapperRegistry) {
        playbackQuizManager.playStatusHandler = playbackWrapperRegistry;
    }
}
