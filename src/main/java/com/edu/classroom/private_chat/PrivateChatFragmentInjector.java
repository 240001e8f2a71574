/*
 * Sets two fields of a BasePrivateChatFragment: apertureProvider from a RemoteVideoStateProvider
 * and applog from an EventSink. Each method is a plain assignment with no checks. The two are
 * independent and may run in either order, and both fields must be reachable from this package.
 */
package com.edu.classroom.private_chat;

import com.edu.classroom.RemoteVideoStateProvider;
import com.edu.classroom.base.applog.EventSink;

import dagger.internal.InjectedFieldSignature;

public final class PrivateChatFragmentInjector {
    @InjectedFieldSignature("com.edu.classroom.private_chat.BasePrivateChatFragment.apertureProvider")
    public static void injectApertureProvider(BasePrivateChatFragment basePrivateChatFragment, RemoteVideoStateProvider remoteVideoStateProvider) {
        basePrivateChatFragment.apertureProvider = remoteVideoStateProvider;
    }

    @InjectedFieldSignature("com.edu.classroom.private_chat.BasePrivateChatFragment.applog")
    public static void injectAppLogger(BasePrivateChatFragment basePrivateChatFragment, EventSink eventSink) {
        basePrivateChatFragment.applog = eventSink;
    }
}
