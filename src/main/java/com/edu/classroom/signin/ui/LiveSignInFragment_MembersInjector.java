/*
 * Sets the viewModelFactory field of a LiveSignInFragment by direct assignment, so that field must
 * be reachable from this package for the code to compile.
 */
package com.edu.classroom.signin.ui;

import com.edu.classroom.base.ui.viewmodel.ViewModelFactory;
import com.edu.classroom.signin.viewmodel.LiveSignInViewModel;

import dagger.internal.InjectedFieldSignature;

public final class LiveSignInFragment_MembersInjector {
    @InjectedFieldSignature("com.edu.classroom.signin.ui.LiveSignInFragment.viewModelFactory")
    public static void injectViewModelFactory(LiveSignInFragment liveSignInFragment, ViewModelFactory<LiveSignInViewModel> viewModelFactory) {
        liveSignInFragment.viewModelFactory = viewModelFactory;
    }
}
