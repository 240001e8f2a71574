/*
 * Fills the eight injected fields of LiveMaskFragment, each through its own static method that
 * writes the argument directly into the field. The set covers the live mask view model factory,
 * the envelope and room stores, the follow controller, the quiz and class game services, and two
 * separate PK objects, a PkManager and a PKStateManager. No method reads another field or
 * validates its input, so the calls do not depend on order and a null argument is kept as is.
 */
package com.edu.classroom.teach.component.mask.trisplit;

import com.edu.classroom.base.ui.viewmodel.ViewModelFactory;
import com.edu.classroom.classgame.api.ClassGameService;
import com.edu.classroom.envelope.manager.EnvelopeStore;
import com.edu.classroom.follow.control.FollowController;
import com.edu.classroom.pk.core.PKStateManager;
import com.edu.classroom.pk.core.classmode.PkManager;
import com.edu.classroom.quiz.api.QuizService2;
import com.edu.classroom.room.RoomStore;
import com.edu.classroom.teach.component.mask.trisplit.viewmodel.LiveMaskViewModel;

import dagger.internal.InjectedFieldSignature;

/**
 * Holds only static methods and no fields. The target fields must be reachable from this package
 * for the assignments below to compile.
 */
public final class LiveMaskFragmentInjector {

    @InjectedFieldSignature("com.edu.classroom.teach.component.mask.trisplit.LiveMaskFragment.viewModelFactory")
    public static void injectViewModelFactory(
            LiveMaskFragment fragment, ViewModelFactory<LiveMaskViewModel> viewModelFactory) {
        fragment.viewModelFactory = viewModelFactory;
    }

    @InjectedFieldSignature("com.edu.classroom.teach.component.mask.trisplit.LiveMaskFragment.envelopeUiManager")
    public static void injectEnvelopeUiManager(
            LiveMaskFragment fragment, EnvelopeStore envelopeUiManager) {
        fragment.envelopeUiManager = envelopeUiManager;
    }

    @InjectedFieldSignature("com.edu.classroom.teach.component.mask.trisplit.LiveMaskFragment.roomManager")
    public static void injectRoomManager(
            LiveMaskFragment fragment, RoomStore roomManager) {
        fragment.roomManager = roomManager;
    }

    @InjectedFieldSignature("com.edu.classroom.teach.component.mask.trisplit.LiveMaskFragment.followManager")
    public static void injectFollowManager(LiveMaskFragment fragment, FollowController followManager) {
        fragment.followManager = followManager;
    }

    @InjectedFieldSignature("com.edu.classroom.teach.component.mask.trisplit.LiveMaskFragment.quizManager")
    public static void injectQuizManager(
            LiveMaskFragment fragment, QuizService2 quizManager) {
        fragment.quizManager = quizManager;
    }

    @InjectedFieldSignature("com.edu.classroom.teach.component.mask.trisplit.LiveMaskFragment.gameManager")
    public static void injectGameManager(
            LiveMaskFragment fragment, ClassGameService gameManager) {
        fragment.gameManager = gameManager;
    }

    /**
     * pkManager and pkDataManager are filled by separate methods with different types, so one can
     * be set while the other is left at whatever value it already had.
     */
    @InjectedFieldSignature("com.edu.classroom.teach.component.mask.trisplit.LiveMaskFragment.pkManager")
    public static void injectPkManager(LiveMaskFragment fragment, PkManager pkManager) {
        fragment.pkManager = pkManager;
    }

    @InjectedFieldSignature("com.edu.classroom.teach.component.mask.trisplit.LiveMaskFragment.pkDataManager")
    public static void injectPkDataManager(
            LiveMaskFragment fragment, PKStateManager pkDataManager) {
        fragment.pkDataManager = pkDataManager;
    }
}
