/*
 * Assigns each dependency of AIRecordMaskFragment straight into that fragment's field, with one
 * static method per field: a view model factory, a room store, a follow controller and a quiz
 * service. The methods keep no state and check nothing, so a null argument is stored as given.
 * They can run in any order, and a repeated call just replaces the earlier value.
 */
package com.edu.classroom.teach.component.mask.trisplit;

import com.edu.classroom.base.ui.viewmodel.ViewModelFactory;
import com.edu.classroom.follow.control.FollowController;
import com.edu.classroom.quiz.api.QuizService2;
import com.edu.classroom.room.RoomStore;
import com.edu.classroom.teach.component.mask.trisplit.viewmodel.LiveMaskViewModel;

import dagger.internal.InjectedFieldSignature;

public final class AIRecordMaskFragmentInjector {

    @InjectedFieldSignature("com.edu.classroom.teach.component.mask.trisplit.AIRecordMaskFragment.viewModelFactory")
    public static void injectViewModelFactory(
            AIRecordMaskFragment fragment, ViewModelFactory<LiveMaskViewModel> viewModelFactory) {
        fragment.viewModelFactory = viewModelFactory;
    }

    @InjectedFieldSignature("com.edu.classroom.teach.component.mask.trisplit.AIRecordMaskFragment.roomManager")
    public static void injectRoomManager(
            AIRecordMaskFragment fragment, RoomStore roomManager) {
        fragment.roomManager = roomManager;
    }

    @InjectedFieldSignature("com.edu.classroom.teach.component.mask.trisplit.AIRecordMaskFragment.followManager")
    public static void injectFollowManager(AIRecordMaskFragment fragment, FollowController followManager) {
        fragment.followManager = followManager;
    }

    /**
     * The field name quizManaegr appears both in the annotation string and in the assignment, so
     * renaming the field means changing both places to the same spelling.
     */
    @InjectedFieldSignature("com.edu.classroom.teach.component.mask.trisplit.AIRecordMaskFragment.quizManaegr")
    public static void injectQuizManaegr(AIRecordMaskFragment fragment, QuizService2 quizManaegr) {
        fragment.quizManaegr = quizManaegr;
    }
}
