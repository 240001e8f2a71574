/*
 * Assigns the view-model factory that EnvelopePlaybackFragment reads. The fragment must already
 * exist when this is called, and the field stays unset until the call runs.
 */
package com.edu.classroom.envelope.playback;

import com.edu.classroom.base.ui.viewmodel.ViewModelFactory;

import dagger.internal.InjectedFieldSignature;

public final class EnvelopePlaybackFragmentMembersInjector {
    @InjectedFieldSignature("com.edu.classroom.envelope.playback.EnvelopePlaybackFragment.viewModelFactory")
    public static void injectViewModelFactory(EnvelopePlaybackFragment envelopePlaybackFragment, ViewModelFactory<EnvelopePlaybackViewModel> viewModelFactory) {
        envelopePlaybackFragment.viewModelFactory = viewModelFactory;
    }
}
