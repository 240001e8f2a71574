/*
 * Fills the six injected fields of PhotoSignInFragment, each through its own static method that
 * assigns the argument to the matching field with no checks. Because every method writes one field
 * directly, those fields cannot be private, and the fragment is fully set up only after all six
 * have been called; the methods do not depend on each other, so their order does not matter here.
 */
package com.edu.classroom.signin.ui;

import com.edu.classroom.base.applog.EventSink;
import com.edu.classroom.base.ui.TouchGestureDispatcher;
import com.edu.classroom.base.ui.viewmodel.ViewModelFactory;
import com.edu.classroom.rtc.api.RtcEngineApi;
import com.edu.classroom.signin.viewmodel.LiveSignInViewModel;
import com.edu.classroom.texture_manager.VideoTextureManager;

import dagger.internal.InjectedFieldSignature;

import javax.inject.Named;

public final class PhotoSignInFragment_MembersInjector {
    @Named
    @InjectedFieldSignature("com.edu.classroom.signin.ui.PhotoSignInFragment.roomId")
    public static void injectRoomId(PhotoSignInFragment photoSignInFragment, String roomId) {
        photoSignInFragment.roomId = roomId;
    }

    @InjectedFieldSignature("com.edu.classroom.signin.ui.PhotoSignInFragment.rtcManager")
    public static void injectRtcManager(PhotoSignInFragment photoSignInFragment, RtcEngineApi rtcEngineApi) {
        photoSignInFragment.rtcManager = rtcEngineApi;
    }

    @InjectedFieldSignature("com.edu.classroom.signin.ui.PhotoSignInFragment.videoTextureManager")
    public static void injectVideoTextureManager(PhotoSignInFragment photoSignInFragment, VideoTextureManager videoTextureManager) {
        photoSignInFragment.videoTextureManager = videoTextureManager;
    }

    @InjectedFieldSignature("com.edu.classroom.signin.ui.PhotoSignInFragment.appLog")
    public static void injectAppLog(PhotoSignInFragment photoSignInFragment, EventSink eventSink) {
        // The EventSink is stored under the field name appLog, so trace its uses by that field
        // name.
        photoSignInFragment.appLog = eventSink;
    }

    @InjectedFieldSignature("com.edu.classroom.signin.ui.PhotoSignInFragment.viewModelFactory")
    public static void injectViewModelFactory(PhotoSignInFragment photoSignInFragment, ViewModelFactory<LiveSignInViewModel> viewModelFactory) {
        // Same ViewModelFactory<LiveSignInViewModel> type that LiveSignInFragment receives, so
        // both fragments are given view models of one class.
        photoSignInFragment.viewModelFactory = viewModelFactory;
    }

    @InjectedFieldSignature("com.edu.classroom.signin.ui.PhotoSignInFragment.gestureDetectHelper")
    public static void injectGestureDetectHelper(PhotoSignInFragment photoSignInFragment, TouchGestureDispatcher touchGestureDispatcher) {
        photoSignInFragment.gestureDetectHelper = touchGestureDispatcher;
    }
}
