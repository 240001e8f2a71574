/*
 * Assigns a ViewModelFactory for LivePrivateChatViewModel to a LivePrivateChatFragment's
 * viewModelFactory field with a plain store, which requires that field to be visible within this
 * package.
 */
package com.edu.classroom.private_chat.live;

import com.edu.classroom.base.ui.viewmodel.ViewModelFactory;

import dagger.internal.InjectedFieldSignature;

public final class LivePrivateChatFragmentInjector {
    @InjectedFieldSignature("com.edu.classroom.private_chat.live.LivePrivateChatFragment.viewModelFactory")
    public static void injectViewModelFactory(LivePrivateChatFragment livePrivateChatFragment, ViewModelFactory<LivePrivateChatViewModel> viewModelFactory) {
        livePrivateChatFragment.viewModelFactory = viewModelFactory;
    }
}
