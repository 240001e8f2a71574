package com.edu.classroom.quiz;

import com.edu.classroom.context.PlaybackWrapperRegistry;

import dagger.internal.InjectedFieldSignature;

public final class QuizPresenterInjector {
    /**
     * The analyticsLogger field receives the PlaybackWrapperRegistry as given; null is stored
     * unchanged.
     */
    @InjectedFieldSignature("com.edu.classroom.quiz.PlaybackQuizManager.analyticsLogger")
    public static void injectAnalyticsLogger(PlaybackQuizManager playbackQuizManager, PlaybackWrapperRegistry playbackWrapperRegistry) {
        playbackQuizManager.analyticsLogger = playbackWrapperRegistry;
    }
}
