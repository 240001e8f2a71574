/*
 * Writes injected dependencies straight into three fields of TrisplitMiniGroupPKFragment, one
 * static method per field, with each annotation naming the exact field it fills. The methods share
 * no state and impose no order among themselves, and because they assign fields directly, those
 * fields cannot be private.
 */
package com.edu.classroom.pk.ui.trisplit.minigroup.view;

import com.edu.classroom.base.ui.viewmodel.ViewModelFactory;
import com.edu.classroom.pk.ui.trisplit.minigroup.viewmodel.TrisplitMiniGroupPKViewModel;
import com.edu.classroom.quiz.ui.callback.QuizPanelApi;
import com.edu.classroom.tools.listener.ListenerRegistry;

import dagger.internal.InjectedFieldSignature;

public final class TrisplitMiniGroupPKFragmentInjector {
    @InjectedFieldSignature("com.edu.classroom.pk.ui.trisplit.minigroup.view.TrisplitMiniGroupPKFragment.viewModelFactory")
    public static void injectViewModelFactory(TrisplitMiniGroupPKFragment trisplitMiniGroupPKFragment, ViewModelFactory<TrisplitMiniGroupPKViewModel> viewModelFactory) {
        // Overwrites any previous value; the fragment later reads this factory to obtain its
        // TrisplitMiniGroupPKViewModel.
        trisplitMiniGroupPKFragment.viewModelFactory = viewModelFactory;
    }

    @InjectedFieldSignature("com.edu.classroom.pk.ui.trisplit.minigroup.view.TrisplitMiniGroupPKFragment.quizUIManager")
    public static void injectQuizUIManager(TrisplitMiniGroupPKFragment trisplitMiniGroupPKFragment, QuizPanelApi quizPanelApi) {
        trisplitMiniGroupPKFragment.quizUIManager = quizPanelApi;
    }

    @InjectedFieldSignature("com.edu.classroom.pk.ui.trisplit.minigroup.view.TrisplitMiniGroupPKFragment.pkUIManager")
    public static void injectPkUIManager(TrisplitMiniGroupPKFragment trisplitMiniGroupPKFragment, ListenerRegistry listenerRegistry) {
        // The ListenerRegistry is stored unchanged in the field named pkUIManager, replacing
        // whatever it held before.
        trisplitMiniGroupPKFragment.pkUIManager = listenerRegistry;
    }
}
