/*
 * Assigns a ViewModelFactory for ReplayPrivateChatViewModel to a ReplayPrivateChatFragment's
 * viewModelFactory field with a plain store, so that field must be reachable from this package.
 */
package com.edu.classroom.private_chat.replay;

import com.edu.classroom.base.ui.viewmodel.ViewModelFactory;

import dagger.internal.InjectedFieldSignature;

public final class ReplayPrivateChatFragmentInjector {
    @InjectedFieldSignature("com.edu.classroom.private_chat.replay.ReplayPrivateChatFragment.viewModelFactory")
    public static void injectViewModelFactory(ReplayPrivateChatFragment replayPrivateChatFragment, ViewModelFactory<ReplayPrivateChatViewModel> viewModelFactory) {
        replayPrivateChatFragment.viewModelFactory = viewModelFactory;
    }
}
