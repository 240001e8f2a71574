/*
 * Fills three fields of AudioFollowFragment: its view-model factory, a room id String and an event
 * sink named logger. Each method writes one field, so the fragment must receive all three calls
 * before it reads any of them.
 */
package com.edu.classroom.follow.ui;

import com.edu.classroom.base.applog.EventSink;
import com.edu.classroom.base.ui.viewmodel.ViewModelFactory;
import com.edu.classroom.follow.ui.viewmodel.AudioFollowViewModel;

import dagger.internal.InjectedFieldSignature;

import javax.inject.Named;

public final class AudioFollowFragmentMembersInjector {
    @InjectedFieldSignature("com.edu.classroom.follow.ui.AudioFollowFragment.audioViewModelFactory")
    public static void injectAudioViewModelFactory(AudioFollowFragment audioFollowFragment, ViewModelFactory<AudioFollowViewModel> viewModelFactory) {
        // The factory is typed for AudioFollowViewModel, so another view-model factory cannot be
        // assigned here.
        audioFollowFragment.audioViewModelFactory = viewModelFactory;
    }

    @Named
    @InjectedFieldSignature("com.edu.classroom.follow.ui.AudioFollowFragment.roomId")
    public static void injectRoomId(AudioFollowFragment audioFollowFragment, String str) {
        audioFollowFragment.roomId = str;
    }

    @InjectedFieldSignature("com.edu.classroom.follow.ui.AudioFollowFragment.logger")
    public static void injectLogger(AudioFollowFragment audioFollowFragment, EventSink eventSink) {
        // The logger field holds an EventSink, the same type used for appLog in FeedbackFragment.
        audioFollowFragment.logger = eventSink;
    }
}
