/*
 * Dagger field setter that gives an existing SpeechMicFragment its SpeechViewModel factory by
 * direct assignment, with no null check.
 */
package com.edu.classroom;

import com.edu.classroom.base.ui.viewmodel.ViewModelFactory;

import dagger.internal.InjectedFieldSignature;

public final class SpeechMicFragmentMembersInjector {
    @InjectedFieldSignature("com.edu.classroom.SpeechMicFragment.viewModelFactory")
    public static void injectViewModelFactory(SpeechMicFragment instance, ViewModelFactory<SpeechViewModel> viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
