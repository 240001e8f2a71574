/*
 * Fills three injected fields of EVTrisplitMiniGroupLiveMaskFragment: the factory for its live
 * mask view model, a quiz service, and imViewModelFactory, a factory for
 * HalfGroupStudentChatViewModel. Each static method assigns its argument directly with no
 * validation, so a null is kept and the calls may come in any order.
 */
package com.edu.classroom.teach.component.mask.trisplit.minigroup.view;

import com.edu.classroom.base.ui.viewmodel.ViewModelFactory;
import com.edu.classroom.im.ui.group.half.viewmodel.HalfGroupStudentChatViewModel;
import com.edu.classroom.quiz.api.QuizService2;
import com.edu.classroom.teach.component.mask.trisplit.minigroup.viewmodel.EVTrisplitMiniGroupLiveMaskViewModel;

import dagger.internal.InjectedFieldSignature;

public final class EVTrisplitMiniGroupLiveMaskFragmentInjector {

    @InjectedFieldSignature("com.edu.classroom.teach.component.mask.trisplit.minigroup.view.EVTrisplitMiniGroupLiveMaskFragment.viewModelFactory")
    public static void injectViewModelFactory(
            EVTrisplitMiniGroupLiveMaskFragment fragment,
            ViewModelFactory<EVTrisplitMiniGroupLiveMaskViewModel> viewModelFactory) {
        fragment.viewModelFactory = viewModelFactory;
    }

    @InjectedFieldSignature("com.edu.classroom.teach.component.mask.trisplit.minigroup.view.EVTrisplitMiniGroupLiveMaskFragment.quizManager")
    public static void injectQuizManager(
            EVTrisplitMiniGroupLiveMaskFragment fragment,
            QuizService2 quizManager) {
        fragment.quizManager = quizManager;
    }

    /**
     * imViewModelFactory here yields HalfGroupStudentChatViewModel, while the field of the same
     * name in CompanionLiveMaskFragment yields StageViewModel, so the two fragments' factories are
     * not interchangeable.
     */
    @InjectedFieldSignature("com.edu.classroom.teach.component.mask.trisplit.minigroup.view.EVTrisplitMiniGroupLiveMaskFragment.imViewModelFactory")
    public static void injectImViewModelFactory(
            EVTrisplitMiniGroupLiveMaskFragment fragment,
            ViewModelFactory<HalfGroupStudentChatViewModel> imViewModelFactory) {
        fragment.imViewModelFactory = imViewModelFactory;
    }
}
