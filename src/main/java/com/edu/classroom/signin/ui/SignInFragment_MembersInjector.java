/*
 * Injects two fields into SignInFragment, the room id and the gesture dispatcher, by direct
 * assignment; each setter is independent and may be called in any order.
 */
package com.edu.classroom.signin.ui;

import com.edu.classroom.base.ui.TouchGestureDispatcher;

import dagger.internal.InjectedFieldSignature;

import javax.inject.Named;

public final class SignInFragment_MembersInjector {
    @Named
    @InjectedFieldSignature("com.edu.classroom.signin.ui.SignInFragment.roomId")
    public static void injectRoomId(SignInFragment signInFragment, String roomId) {
        signInFragment.roomId = roomId;
    }

    @InjectedFieldSignature("com.edu.classroom.signin.ui.SignInFragment.gestureDetectHelper")
    public static void injectGestureDetectHelper(SignInFragment signInFragment, TouchGestureDispatcher touchGestureDispatcher) {
        signInFragment.gestureDetectHelper = touchGestureDispatcher;
    }
}
