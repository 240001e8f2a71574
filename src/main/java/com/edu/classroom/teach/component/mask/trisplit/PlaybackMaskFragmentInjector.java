/*
 * Writes the eight injected fields of PlaybackMaskFragment, with one static method per field: a
 * factory for PlaybackMaskViewModel, a mark provider, a quiz panel API, a room store, a follow
 * controller, a quiz service, a class game service and a PkManager. Each method is a single
 * assignment with no check. The order of calls therefore does not matter, a null is stored
 * unchanged, and calling a method again replaces the field.
 */
package com.edu.classroom.teach.component.mask.trisplit;

import com.edu.classroom.base.ui.viewmodel.ViewModelFactory;
import com.edu.classroom.classgame.api.ClassGameService;
import com.edu.classroom.follow.control.FollowController;
import com.edu.classroom.pk.core.classmode.PkManager;
import com.edu.classroom.quiz.api.QuizService2;
import com.edu.classroom.quiz.ui.callback.QuizPanelApi;
import com.edu.classroom.room.RoomStore;
import com.edu.classroom.teach.component.mask.trisplit.viewmodel.PlaybackMaskViewModel;
import com.edu.classroom.tools.api.provider.MarkProvider;

import dagger.internal.InjectedFieldSignature;

public final class PlaybackMaskFragmentInjector {

    @InjectedFieldSignature("com.edu.classroom.teach.component.mask.trisplit.PlaybackMaskFragment.viewModelFactory")
    public static void injectViewModelFactory(
            PlaybackMaskFragment fragment, ViewModelFactory<PlaybackMaskViewModel> viewModelFactory) {
        fragment.viewModelFactory = viewModelFactory;
    }

    /**
     * markManager and quizUIManager take MarkProvider and QuizPanelApi, which
     * LiveMaskFragmentInjector does not inject. quizUIManager is a separate field from
     * quizManager, which takes QuizService2.
     */
    @InjectedFieldSignature("com.edu.classroom.teach.component.mask.trisplit.PlaybackMaskFragment.markManager")
    public static void injectMarkManager(PlaybackMaskFragment fragment, MarkProvider markManager) {
        fragment.markManager = markManager;
    }

    @InjectedFieldSignature("com.edu.classroom.teach.component.mask.trisplit.PlaybackMaskFragment.quizUIManager")
    public static void injectQuizUIManager(PlaybackMaskFragment fragment, QuizPanelApi quizUIManager) {
        fragment.quizUIManager = quizUIManager;
    }

    @InjectedFieldSignature("com.edu.classroom.teach.component.mask.trisplit.PlaybackMaskFragment.roomManager")
    public static void injectRoomManager(PlaybackMaskFragment fragment, RoomStore roomManager) {
        fragment.roomManager = roomManager;
    }

    @InjectedFieldSignature("com.edu.classroom.teach.component.mask.trisplit.PlaybackMaskFragment.followManager")
    public static void injectFollowManager(
            PlaybackMaskFragment fragment, FollowController followManager) {
        fragment.followManager = followManager;
    }

    @InjectedFieldSignature("com.edu.classroom.teach.component.mask.trisplit.PlaybackMaskFragment.quizManager")
    public static void injectQuizManager(
            PlaybackMaskFragment fragment, QuizService2 quizManager) {
        fragment.quizManager = quizManager;
    }

    @InjectedFieldSignature("com.edu.classroom.teach.component.mask.trisplit.PlaybackMaskFragment.gameManager")
    public static void injectGameManager(
            PlaybackMaskFragment fragment, ClassGameService gameManager) {
        fragment.gameManager = gameManager;
    }

    /**
     * No PKStateManager is written here, unlike in LiveMaskFragmentInjector, so PkManager is the
     * only PK object these methods set on this fragment.
     */
    @InjectedFieldSignature("com.edu.classroom.teach.component.mask.trisplit.PlaybackMaskFragment.pkManager")
    public static void injectPkManager(PlaybackMaskFragment fragment, PkManager pkManager) {
        fragment.pkManager = pkManager;
    }
}
