/*
 * Dagger members-injection helpers for HalfGroupStudentChatFragment. Each static method writes one
 * dependency straight into a fragment field, and its annotation records which field it targets.
 * The methods share no state and need no particular call order; they only require those fields to
 * be visible from this package.
 */
package com.edu.classroom.im.ui.group.half;

import com.edu.classroom.MicFsmManager;
import com.edu.classroom.base.ui.viewmodel.ViewModelFactory;
import com.edu.classroom.im.ui.group.half.viewmodel.HalfGroupStudentChatViewModel;
import com.edu.classroom.quiz.api.QuizService2;
import com.edu.classroom.texture_manager.VideoTextureManager;

import dagger.internal.InjectedFieldSignature;

public final class HalfGroupStudentChatInjector {
    @InjectedFieldSignature("com.edu.classroom.im.ui.group.half.HalfGroupStudentChatFragment.modelFactory")
    public static void injectModelFactory(HalfGroupStudentChatFragment halfGroupStudentChatFragment, ViewModelFactory<HalfGroupStudentChatViewModel> viewModelFactory) {
        // No null check is made, so whatever the graph provides is stored as is.
        halfGroupStudentChatFragment.modelFactory = viewModelFactory;
    }

    @InjectedFieldSignature("com.edu.classroom.im.ui.group.half.HalfGroupStudentChatFragment._quizManager")
    public static void injectQuizManager(HalfGroupStudentChatFragment halfGroupStudentChatFragment, QuizService2 quizManager) {
        // The target field keeps its leading underscore. Renaming the field means updating both
        // this assignment and the annotation string.
        halfGroupStudentChatFragment._quizManager = quizManager;
    }

    @InjectedFieldSignature("com.edu.classroom.im.ui.group.half.HalfGroupStudentChatFragment._micFsmManager")
    public static void injectMicFsmManager(HalfGroupStudentChatFragment halfGroupStudentChatFragment, MicFsmManager micFsmManager) {
        halfGroupStudentChatFragment._micFsmManager = micFsmManager;
    }

    @InjectedFieldSignature("com.edu.classroom.im.ui.group.half.HalfGroupStudentChatFragment._videoTextureManager")
    public static void injectVideoTextureManager(HalfGroupStudentChatFragment halfGroupStudentChatFragment, VideoTextureManager videoTextureManager) {
        halfGroupStudentChatFragment._videoTextureManager = videoTextureManager;
    }
}
