/*
 * Builds PlaybackSignIn objects for Dagger from four providers: a room id string, a SignApi, an
 * FsmEventHub and a MessageDispatcher. get() calls provide(), which pulls one value from each
 * provider and hands them to the static newPlaybackSignInController, while the static create(...)
 * only wraps the providers in a new factory. Every method first consults PatchProxy and returns
 * the patch result when isSupported is true, skipping its own body.
 */
package com.edu.classroom.signin;

import com.edu.classroom.message.MessageDispatcher;
import com.edu.classroom.message.fsm.FsmEventHub;
import com.edu.classroom.signin.api.SignApi;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PlaybackSignInControllerFactory implements Factory {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final Provider<SignApi> apiProvider;
    private final Provider<FsmEventHub> fsmProvider;
    private final Provider<MessageDispatcher> messageProvider;
    private final Provider<String> roomIdProvider;

    @Override
    public Object get() {
        return provide();
    }

    /**
     * Providers are only stored here; nothing is fetched until provide() runs, so a provider that
     * fails shows up only at that point.
     */
    public PlaybackSignInControllerFactory(Provider<String> roomIdProvider, Provider<SignApi> apiProvider, Provider<FsmEventHub> fsmProvider, Provider<MessageDispatcher> messageProvider) {
        this.roomIdProvider = roomIdProvider;
        this.apiProvider = apiProvider;
        this.fsmProvider = fsmProvider;
        this.messageProvider = messageProvider;
    }

    public PlaybackSignIn provide() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39055);
        // Each call fetches fresh values from all four providers in the order roomId, api, fsm,
        // message and builds a new PlaybackSignIn; no instance is cached, and the arguments are
        // matched to the constructor by position.
        return proxy.isSupported ? (PlaybackSignIn) proxy.result : newPlaybackSignInController(this.roomIdProvider.get(), this.apiProvider.get(), this.fsmProvider.get(), this.messageProvider.get());
    }

    public static PlaybackSignInControllerFactory create(Provider<String> roomIdProvider, Provider<SignApi> apiProvider, Provider<FsmEventHub> fsmProvider, Provider<MessageDispatcher> messageProvider) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{roomIdProvider, apiProvider, fsmProvider, messageProvider}, null, changeQuickRedirect, true, 39056);
        return proxy.isSupported ? (PlaybackSignInControllerFactory) proxy.result : new PlaybackSignInControllerFactory(roomIdProvider, apiProvider, fsmProvider, messageProvider);
    }

    public static PlaybackSignIn newPlaybackSignInController(String roomId, SignApi signApi, FsmEventHub fsmEventHub, MessageDispatcher messageDispatcher) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{roomId, signApi, fsmEventHub, messageDispatcher}, null, changeQuickRedirect, true, 39057);
        return proxy.isSupported ? (PlaybackSignIn) proxy.result : new PlaybackSignIn(roomId, signApi, fsmEventHub, messageDispatcher);
    }
}
