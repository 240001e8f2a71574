/*
 * Sets the four injected fields of CompanionLiveMaskFragment: a factory for the mini-group live
 * mask view model, a quiz service, an envelope store, and a second factory, for StageViewModel,
 * held in imViewModelFactory. Each static method writes one argument into one field with no check
 * or side effect. Callers may therefore run them in any order, and a null is stored unchanged.
 */
package com.edu.classroom.teach.component.mask.trisplit;

import com.edu.classroom.base.ui.viewmodel.ViewModelFactory;
import com.edu.classroom.envelope.manager.EnvelopeStore;
import com.edu.classroom.quiz.api.QuizService2;
import com.edu.classroom.student.stage.StageViewModel;
import com.edu.classroom.teach.component.mask.trisplit.minigroup.viewmodel.EVTrisplitMiniGroupLiveMaskViewModel;

import dagger.internal.InjectedFieldSignature;

public final class CompanionLiveMaskFragmentInjector {

    /**
     * Each annotation string names the exact field its method writes, so it has to be kept in step
     * with that field if the field is renamed or moved.
     */
    @InjectedFieldSignature("com.edu.classroom.teach.component.mask.trisplit.CompanionLiveMaskFragment.viewModelFactory")
    public static void injectViewModelFactory(
            CompanionLiveMaskFragment fragment,
            ViewModelFactory<EVTrisplitMiniGroupLiveMaskViewModel> viewModelFactory) {
        fragment.viewModelFactory = viewModelFactory;
    }

    @InjectedFieldSignature("com.edu.classroom.teach.component.mask.trisplit.CompanionLiveMaskFragment.quizManager")
    public static void injectQuizManager(
            CompanionLiveMaskFragment fragment, QuizService2 quizManager) {
        fragment.quizManager = quizManager;
    }

    @InjectedFieldSignature("com.edu.classroom.teach.component.mask.trisplit.CompanionLiveMaskFragment.envelopeUiManager")
    public static void injectEnvelopeUiManager(
            CompanionLiveMaskFragment fragment, EnvelopeStore envelopeUiManager) {
        fragment.envelopeUiManager = envelopeUiManager;
    }

    @InjectedFieldSignature("com.edu.classroom.teach.component.mask.trisplit.CompanionLiveMaskFragment.imViewModelFactory")
    public static void injectImViewModelFactory(
            CompanionLiveMaskFragment fragment, ViewModelFactory<StageViewModel> imViewModelFactory) {
        fragment.imViewModelFactory = imViewModelFactory;
    }
}
