/*
 * Sets the only injected member of PlaybackSignInFragment, its viewModelFactory, typed for
 * PlaybackSignInViewModel rather than the live view model, by plain field assignment.
 */
package com.edu.classroom.signin.ui;

import com.edu.classroom.base.ui.viewmodel.ViewModelFactory;
import com.edu.classroom.signin.viewmodel.PlaybackSignInViewModel;

import dagger.internal.InjectedFieldSignature;

public final class PlaybackSignInFragment_MembersInjector {
    @InjectedFieldSignature("com.edu.classroom.signin.ui.PlaybackSignInFragment.viewModelFactory")
    public static void injectViewModelFactory(PlaybackSignInFragment playbackSignInFragment, ViewModelFactory<PlaybackSignInViewModel> viewModelFactory) {
        playbackSignInFragment.viewModelFactory = viewModelFactory;
    }
}
