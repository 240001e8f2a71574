/*
 * Builds LiveSignIn objects for Dagger from providers of a room id string, a SignApi, an
 * FsmEventHub and a MessageDispatcher. get() delegates to provide(), which resolves all four
 * providers and passes the values to the static newSignInController; the static create(...) only
 * wraps the providers in a new factory. Before doing its own work each method asks PatchProxy, and
 * a supported patch's result is returned in its place.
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

public final class SignInControllerFactory implements Factory {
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
     * Only stores the providers; none is resolved here, so a provider that fails shows up only
     * when provide() runs.
     */
    public SignInControllerFactory(Provider<String> roomIdProvider, Provider<SignApi> apiProvider, Provider<FsmEventHub> fsmProvider, Provider<MessageDispatcher> messageProvider) {
        this.roomIdProvider = roomIdProvider;
        this.apiProvider = apiProvider;
        this.fsmProvider = fsmProvider;
        this.messageProvider = messageProvider;
    }

    public LiveSignIn provide() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39052);
        // No caching: every call resolves each provider again and returns a new LiveSignIn, with
        // the values passed in the same positional order the constructor takes them.
        return proxy.isSupported ? (LiveSignIn) proxy.result : newSignInController(this.roomIdProvider.get(), this.apiProvider.get(), this.fsmProvider.get(), this.messageProvider.get());
    }

    public static SignInControllerFactory create(Provider<String> roomIdProvider, Provider<SignApi> apiProvider, Provider<FsmEventHub> fsmProvider, Provider<MessageDispatcher> messageProvider) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{roomIdProvider, apiProvider, fsmProvider, messageProvider}, null, changeQuickRedirect, true, 39053);
        return proxy.isSupported ? (SignInControllerFactory) proxy.result : new SignInControllerFactory(roomIdProvider, apiProvider, fsmProvider, messageProvider);
    }

    public static LiveSignIn newSignInController(String roomId, SignApi signApi, FsmEventHub fsmEventHub, MessageDispatcher messageDispatcher) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{roomId, signApi, fsmEventHub, messageDispatcher}, null, changeQuickRedirect, true, 39054);
        return proxy.isSupported ? (LiveSignIn) proxy.result : new LiveSignIn(roomId, signApi, fsmEventHub, messageDispatcher);
    }
}
