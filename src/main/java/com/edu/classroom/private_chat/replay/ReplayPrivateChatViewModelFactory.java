/*
 * Produces ReplayPrivateChatViewModel objects whose only input is a PrivateChatManager. get()
 * takes one value from the stored Provider and passes it to newInstance, which calls the
 * constructor, while create just wraps a provider in a new factory. Each method hands the call to
 * Robust's PatchProxy first and returns its result when it reports isSupported.
 */
package com.edu.classroom.private_chat.replay;

import com.edu.classroom.private_chat.PrivateChatManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReplayPrivateChatViewModelFactory implements Factory<ReplayPrivateChatViewModel> {
    // Robust hot-patch redirect; when a patch is installed, calls are routed through it
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Queried once per get() call, and its value is not kept by this factory.
     */
    private final Provider<PrivateChatManager> replayChatService;

    public ReplayPrivateChatViewModelFactory(Provider<PrivateChatManager> replayChatService) {
        this.replayChatService = replayChatService;
    }

    /**
     * Two calls give two distinct view models unless a patch supplies the result.
     */
    @Override
    public ReplayPrivateChatViewModel get() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 36835);
        if (proxy.isSupported) {
            return (ReplayPrivateChatViewModel) proxy.result;
        }
        return newInstance(this.replayChatService.get());
    }

    public static ReplayPrivateChatViewModelFactory create(Provider<PrivateChatManager> replayChatService) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{replayChatService}, null, patchRedirect, true, 36836);
        if (proxy.isSupported) {
            return (ReplayPrivateChatViewModelFactory) proxy.result;
        }
        return new ReplayPrivateChatViewModelFactory(replayChatService);
    }

    /**
     * Needs no provider, so it can serve callers that already hold a PrivateChatManager.
     */
    public static ReplayPrivateChatViewModel newInstance(PrivateChatManager privateChatManager) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{privateChatManager}, null, patchRedirect, true, 36837);
        if (proxy.isSupported) {
            return (ReplayPrivateChatViewModel) proxy.result;
        }
        return new ReplayPrivateChatViewModel(privateChatManager);
    }
}
