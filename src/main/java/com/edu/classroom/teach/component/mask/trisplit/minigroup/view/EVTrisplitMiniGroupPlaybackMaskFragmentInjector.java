/*
 * Sets the three injected fields of EVTrisplitMiniGroupPlaybackMaskFragment: the factory for its
 * playback mask view model, a mark provider and a quiz panel API. Every method is one assignment
 * with no side effect or check, so the methods run in any order and a null argument is stored as
 * is.
 */
package com.edu.classroom.teach.component.mask.trisplit.minigroup.view;

import com.edu.classroom.base.ui.viewmodel.ViewModelFactory;
import com.edu.classroom.quiz.ui.callback.QuizPanelApi;
import com.edu.classroom.teach.component.mask.trisplit.minigroup.viewmodel.EVTrisplitMiniGroupPlaybackMaskViewModel;
import com.edu.classroom.tools.api.provider.MarkProvider;

import dagger.internal.InjectedFieldSignature;

public final class EVTrisplitMiniGroupPlaybackMaskFragmentInjector {

    @InjectedFieldSignature("com.edu.classroom.teach.component.mask.trisplit.minigroup.view.EVTrisplitMiniGroupPlaybackMaskFragment.viewModelFactory")
    public static void injectViewModelFactory(
            EVTrisplitMiniGroupPlaybackMaskFragment fragment,
            ViewModelFactory<EVTrisplitMiniGroupPlaybackMaskViewModel> viewModelFactory) {
        fragment.viewModelFactory = viewModelFactory;
    }

    @InjectedFieldSignature("com.edu.classroom.teach.component.mask.trisplit.minigroup.view.EVTrisplitMiniGroupPlaybackMaskFragment.markManager")
    public static void injectMarkManager(
            EVTrisplitMiniGroupPlaybackMaskFragment fragment,
            MarkProvider markManager) {
        fragment.markManager = markManager;
    }

    /**
     * Only the panel-side QuizPanelApi is injected for this fragment; unlike the live mini-group
     * fragment, no QuizService2 field is filled here.
     */
    @InjectedFieldSignature("com.edu.classroom.teach.component.mask.trisplit.minigroup.view.EVTrisplitMiniGroupPlaybackMaskFragment.quizUIManager")
    public static void injectQuizUIManager(
            EVTrisplitMiniGroupPlaybackMaskFragment fragment,
            QuizPanelApi quizUIManager) {
        fragment.quizUIManager = quizUIManager;
    }
}
