/*
 * Builds UserRoomController objects in the same two-step way as the profile factory. The
 * constructor receives the session string, dispatcher, FSM subscriber, event hub and video sync
 * manager, and the UserRepository is assigned afterward through UserMembersInjector.
 * createUserSession(), reached via get(), reads all six providers on each call and returns a new
 * controller every time. injectUserRepository takes a UserInfoManager, so passing the controller
 * compiles only because UserRoomController is assignable to that type. Each method returns the
 * patch proxy's result instead when it is marked supported.
 */
package com.edu.classroom.user;

import com.edu.classroom.message.MessageDispatcher;
import com.edu.classroom.message.fsm.FsmEventHub;
import com.edu.classroom.message.fsm.FsmSubscriber;
import com.edu.classroom.playback.SyncVideoManager;
import com.edu.classroom.user.repo.UserRepository;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class UserSessionFactory implements Factory {
    public static ChangeQuickRedirect patchRedirect;
    private final Provider<MessageDispatcher> messageCenterProvider;
    /**
     * Of the two factories in this package, only this one needs a SyncVideoManager; it is passed
     * as the fifth constructor argument.
     */
    private final Provider<SyncVideoManager> playbackControllerProvider;
    private final Provider<FsmSubscriber> dispatcherProvider;
    private final Provider<String> sessionIdProvider;
    private final Provider<FsmEventHub> stateMachineProvider;
    private final Provider<UserRepository> userRepositoryProvider;

    /**
     * The repository provider comes last here and in the constructor, matching its later use after
     * construction rather than inside it.
     */
    public static UserSessionFactory create(Provider<String> sessionIdProvider, Provider<MessageDispatcher> messageCenterProvider, Provider<FsmSubscriber> dispatcherProvider, Provider<FsmEventHub> stateMachineProvider, Provider<SyncVideoManager> playbackControllerProvider, Provider<UserRepository> userRepositoryProvider) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{sessionIdProvider, messageCenterProvider, dispatcherProvider, stateMachineProvider, playbackControllerProvider, userRepositoryProvider}, null, patchRedirect, true, 45954);
        if (result.isSupported) {
            return (UserSessionFactory) result.result;
        }
        return new UserSessionFactory(sessionIdProvider, messageCenterProvider, dispatcherProvider, stateMachineProvider, playbackControllerProvider, userRepositoryProvider);
    }

    /**
     * Static entry that constructs the controller without setting its repository;
     * createUserSession() adds that step.
     */
    public static UserRoomController newUserSession(String str, MessageDispatcher messageDispatcher, FsmSubscriber fsmSubscriber, FsmEventHub fsmEventHub, SyncVideoManager syncVideoManager) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{str, messageDispatcher, fsmSubscriber, fsmEventHub, syncVideoManager}, null, patchRedirect, true, 45955);
        if (result.isSupported) {
            return (UserRoomController) result.result;
        }
        return new UserRoomController(str, messageDispatcher, fsmSubscriber, fsmEventHub, syncVideoManager);
    }

    public UserSessionFactory(Provider<String> sessionIdProvider, Provider<MessageDispatcher> messageCenterProvider, Provider<FsmSubscriber> dispatcherProvider, Provider<FsmEventHub> stateMachineProvider, Provider<SyncVideoManager> playbackControllerProvider, Provider<UserRepository> userRepositoryProvider) {
        this.sessionIdProvider = sessionIdProvider;
        this.messageCenterProvider = messageCenterProvider;
        this.dispatcherProvider = dispatcherProvider;
        this.stateMachineProvider = stateMachineProvider;
        this.playbackControllerProvider = playbackControllerProvider;
        this.userRepositoryProvider = userRepositoryProvider;
    }

    @Override
    public Object get() {
        return createUserSession();
    }

    public UserRoomController createUserSession() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 45953);
        if (result.isSupported) {
            return (UserRoomController) result.result;
        }
        // Five of the six providers feed the constructor, read left to right. The repository
        // provider is read on the next line, after the object exists.
        UserRoomController newUserSession = newUserSession(this.sessionIdProvider.get(), this.messageCenterProvider.get(), this.dispatcherProvider.get(), this.stateMachineProvider.get(), this.playbackControllerProvider.get());
        // Setting the repository here means code running inside the UserRoomController constructor
        // cannot rely on the field yet.
        UserMembersInjector.injectUserRepository(newUserSession, this.userRepositoryProvider.get());
        return newUserSession;
    }
}
