/*
 * Gives HalfAudioFollowFragment its HalfFollowViewModel factory and an event sink. Unlike
 * AudioFollowFragment, it receives no room id.
 */
package com.edu.classroom.follow.ui.half;

import com.edu.classroom.base.applog.EventSink;
import com.edu.classroom.base.ui.viewmodel.ViewModelFactory;
import com.edu.classroom.follow.ui.half.viewmodel.HalfFollowViewModel;

import dagger.internal.InjectedFieldSignature;

public final class HalfAudioFollowFragmentMembersInjector {
    @InjectedFieldSignature("com.edu.classroom.follow.ui.half.HalfAudioFollowFragment.audioViewModelFactory")
    public static void injectAudioViewModelFactory(HalfAudioFollowFragment halfAudioFollowFragment, ViewModelFactory<HalfFollowViewModel> viewModelFactory) {
        // Typed for HalfFollowViewModel, so the audio fragment's factory cannot be assigned here.
        halfAudioFollowFragment.audioViewModelFactory = viewModelFactory;
    }

    @InjectedFieldSignature("com.edu.classroom.follow.ui.half.HalfAudioFollowFragment.logger")
    public static void injectLogger(HalfAudioFollowFragment halfAudioFollowFragment, EventSink eventSink) {
        // Must be called before the fragment logs anything, since nothing else sets this field.
        halfAudioFollowFragment.logger = eventSink;
    }
}
