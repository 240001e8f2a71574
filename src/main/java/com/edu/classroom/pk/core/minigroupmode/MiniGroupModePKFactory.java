/*
 * Builds PkMiniGroupManager objects from six injected dependencies. The constructor keeps the
 * providers, get() asks each for a value and passes them to newInstance, and newInstance calls the
 * PkMiniGroupManager constructor. The static create() returns a new factory around the given
 * providers. Each method first tries PatchProxy with the shared static changeQuickRedirect and
 * returns its result, skipping the normal body, whenever that result is marked supported.
 */
package com.edu.classroom.pk.core.minigroupmode;

import com.edu.classroom.message.fsm.FsmLiveEventSource;
import com.edu.classroom.pk.core.PKStateManager;
import com.edu.classroom.pk.core.repo.PkRepo;
import com.edu.classroom.quiz.api.QuizService2;
import com.edu.classroom.stimulate.common.inject.StimulateGoldStore;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MiniGroupModePKFactory implements Factory {
    /**
     * Static and shared, so whatever it holds applies to every instance of this factory and to its
     * static methods.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final Provider<String> nameProvider;
    private final Provider<PKStateManager> pkContextProvider;
    private final Provider<PkRepo> repositoryProvider;
    /**
     * Supplies the FsmLiveEventSource that newInstance passes fourth to the manager.
     */
    private final Provider<FsmLiveEventSource> messageStateMachineProvider;
    private final Provider<StimulateGoldStore> stimulateManagerProvider;
    private final Provider<QuizService2> quizServiceProvider;

    public MiniGroupModePKFactory(Provider<String> provider, Provider<PKStateManager> provider2, Provider<PkRepo> provider3, Provider<FsmLiveEventSource> provider4, Provider<StimulateGoldStore> provider5, Provider<QuizService2> provider6) {
        this.nameProvider = provider;
        this.pkContextProvider = provider2;
        this.repositoryProvider = provider3;
        this.messageStateMachineProvider = provider4;
        this.stimulateManagerProvider = provider5;
        this.quizServiceProvider = provider6;
    }

    @Override
    public PkMiniGroupManager get() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35340);
        if (proxy.isSupported) {
            return (PkMiniGroupManager) proxy.result;
        }
        // Fetches all six values on each call, in newInstance's parameter order, so every call
        // yields a new manager built from whatever the providers currently return.
        return newInstance(this.nameProvider.get(), this.pkContextProvider.get(), this.repositoryProvider.get(), this.messageStateMachineProvider.get(), this.stimulateManagerProvider.get(), this.quizServiceProvider.get());
    }

    public static MiniGroupModePKFactory create(Provider<String> provider, Provider<PKStateManager> provider2, Provider<PkRepo> provider3, Provider<FsmLiveEventSource> provider4, Provider<StimulateGoldStore> provider5, Provider<QuizService2> provider6) {
        // The static call passes null as the target and true as the static flag; the six providers
        // are forwarded so a redirected create receives them unchanged.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{provider, provider2, provider3, provider4, provider5, provider6}, null, changeQuickRedirect, true, 35341);
        if (proxy.isSupported) {
            return (MiniGroupModePKFactory) proxy.result;
        }
        return new MiniGroupModePKFactory(provider, provider2, provider3, provider4, provider5, provider6);
    }

    /**
     * get() funnels through this method, so construction with explicit arguments and through
     * providers follows one path.
     */
    public static PkMiniGroupManager newInstance(String str, PKStateManager pKStateManager, PkRepo pkRepo, FsmLiveEventSource fsmLiveEventSource, StimulateGoldStore stimulateGoldStore, QuizService2 quizService2) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str, pKStateManager, pkRepo, fsmLiveEventSource, stimulateGoldStore, quizService2}, null, changeQuickRedirect, true, 35342);
        if (proxy.isSupported) {
            return (PkMiniGroupManager) proxy.result;
        }
        return new PkMiniGroupManager(str, pKStateManager, pkRepo, fsmLiveEventSource, stimulateGoldStore, quizService2);
    }
}
