/*
 * Builds LivePkManager objects from nine injected dependencies. The constructor only stores the
 * providers; get() fetches one value from each and hands them to newInstance, which runs the
 * LivePkManager constructor. The static create() builds the factory itself. Each method first
 * calls PatchProxy with the shared static changeQuickRedirect and returns the proxy's result
 * instead of its own when that result is marked supported.
 */
package com.edu.classroom.pk.core.classmode;

import com.edu.classroom.follow.control.FollowController;
import com.edu.classroom.im.api.ChatService;
import com.edu.classroom.pk.core.PKStateManager;
import com.edu.classroom.pk.core.repo.PkRepo;
import com.edu.classroom.quiz.api.QuizService2;
import com.edu.classroom.room.RoomStore;
import com.edu.classroom.signin.controller.SignController;
import com.edu.classroom.stimulate.common.inject.StimulateGoldStore;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ClassModePKFactory implements Factory {
    /**
     * One static hook shared by every instance and by create and newInstance, so setting it
     * changes the behaviour of all of them at once.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final Provider<String> nameProvider;
    private final Provider<QuizService2> quizServiceProvider;
    private final Provider<FollowController> followManagerProvider;
    private final Provider<RoomStore> roomManagerProvider;
    private final Provider<SignController> signinManagerProvider;
    private final Provider<StimulateGoldStore> stimulateManagerProvider;
    private final Provider<ChatService> imServiceProvider;
    private final Provider<PKStateManager> pkContextProvider;
    private final Provider<PkRepo> repositoryProvider;

    /**
     * Only stores the providers; no dependency is fetched until get() runs, so building the
     * factory creates none of the services.
     */
    public ClassModePKFactory(Provider<String> provider, Provider<QuizService2> provider2, Provider<FollowController> provider3, Provider<RoomStore> provider4, Provider<SignController> provider5, Provider<StimulateGoldStore> provider6, Provider<ChatService> provider7, Provider<PKStateManager> provider8, Provider<PkRepo> provider9) {
        this.nameProvider = provider;
        this.quizServiceProvider = provider2;
        this.followManagerProvider = provider3;
        this.roomManagerProvider = provider4;
        this.signinManagerProvider = provider5;
        this.stimulateManagerProvider = provider6;
        this.imServiceProvider = provider7;
        this.pkContextProvider = provider8;
        this.repositoryProvider = provider9;
    }

    @Override
    public LivePkManager get() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35213);
        if (proxy.isSupported) {
            return (LivePkManager) proxy.result;
        }
        // The values go in the order name, quiz service, follow controller, room store, sign
        // controller, gold store, chat service, PK state, repository, matching newInstance; each
        // call produces a fresh LivePkManager.
        return newInstance(this.nameProvider.get(), this.quizServiceProvider.get(), this.followManagerProvider.get(), this.roomManagerProvider.get(), this.signinManagerProvider.get(), this.stimulateManagerProvider.get(), this.imServiceProvider.get(), this.pkContextProvider.get(), this.repositoryProvider.get());
    }

    public static ClassModePKFactory create(Provider<String> provider, Provider<QuizService2> provider2, Provider<FollowController> provider3, Provider<RoomStore> provider4, Provider<SignController> provider5, Provider<StimulateGoldStore> provider6, Provider<ChatService> provider7, Provider<PKStateManager> provider8, Provider<PkRepo> provider9) {
        // All nine providers are forwarded to PatchProxy in parameter order, with null as the
        // target because the method is static.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{provider, provider2, provider3, provider4, provider5, provider6, provider7, provider8, provider9}, null, changeQuickRedirect, true, 35214);
        if (proxy.isSupported) {
            return (ClassModePKFactory) proxy.result;
        }
        return new ClassModePKFactory(provider, provider2, provider3, provider4, provider5, provider6, provider7, provider8, provider9);
    }

    /**
     * Callable directly with ready-made objects, bypassing the providers; get() reuses it so both
     * paths build the manager the same way.
     */
    public static LivePkManager newInstance(String str, QuizService2 quizService2, FollowController followController, RoomStore roomStore, SignController signController, StimulateGoldStore stimulateGoldStore, ChatService chatService, PKStateManager pKStateManager, PkRepo pkRepo) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str, quizService2, followController, roomStore, signController, stimulateGoldStore, chatService, pKStateManager, pkRepo}, null, changeQuickRedirect, true, 35215);
        if (proxy.isSupported) {
            return (LivePkManager) proxy.result;
        }
        return new LivePkManager(str, quizService2, followController, roomStore, signController, stimulateGoldStore, chatService, pKStateManager, pkRepo);
    }
}
