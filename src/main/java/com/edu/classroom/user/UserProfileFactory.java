/*
 * Builds UserInfoManager objects in two steps: construction with the session string, message
 * dispatcher, FSM subscriber and FSM event hub, then field injection of a UserRepository. get()
 * forwards to createUserProfile(), which reads every provider at call time, constructs through
 * newUserProfile(), and only then calls UserMembersInjector to set the repository. The repository
 * is therefore not yet assigned while the constructor runs. An object obtained from
 * newUserProfile() alone gets no repository from this code.
 */
package com.edu.classroom.user;

import com.edu.classroom.message.MessageDispatcher;
import com.edu.classroom.message.fsm.FsmEventHub;
import com.edu.classroom.message.fsm.FsmSubscriber;
import com.edu.classroom.user.repo.UserRepository;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class UserProfileFactory implements Factory {
    public static ChangeQuickRedirect patchRedirect;
    private final Provider<MessageDispatcher> messageCenterProvider;
    private final Provider<FsmSubscriber> dispatcherProvider;
    /**
     * Bound to a plain String in the injection graph. Its value becomes the first constructor
     * argument of UserInfoManager.
     */
    private final Provider<String> sessionIdProvider;
    private final Provider<FsmEventHub> stateMachineProvider;
    /**
     * Not part of the constructor call; its value is assigned only after the object exists.
     */
    private final Provider<UserRepository> userRepositoryProvider;

    public static UserProfileFactory create(Provider<String> sessionIdProvider, Provider<MessageDispatcher> messageCenterProvider, Provider<FsmSubscriber> dispatcherProvider, Provider<FsmEventHub> stateMachineProvider, Provider<UserRepository> userRepositoryProvider) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{sessionIdProvider, messageCenterProvider, dispatcherProvider, stateMachineProvider, userRepositoryProvider}, null, patchRedirect, true, 45959);
        if (result.isSupported) {
            return (UserProfileFactory) result.result;
        }
        return new UserProfileFactory(sessionIdProvider, messageCenterProvider, dispatcherProvider, stateMachineProvider, userRepositoryProvider);
    }

    /**
     * Builds the object without the repository; use createUserProfile() when the repository field
     * must be set.
     */
    public static UserInfoManager newUserProfile(String str, MessageDispatcher messageDispatcher, FsmSubscriber fsmSubscriber, FsmEventHub fsmEventHub) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{str, messageDispatcher, fsmSubscriber, fsmEventHub}, null, patchRedirect, true, 45960);
        if (result.isSupported) {
            return (UserInfoManager) result.result;
        }
        return new UserInfoManager(str, messageDispatcher, fsmSubscriber, fsmEventHub);
    }

    public UserProfileFactory(Provider<String> sessionIdProvider, Provider<MessageDispatcher> messageCenterProvider, Provider<FsmSubscriber> dispatcherProvider, Provider<FsmEventHub> stateMachineProvider, Provider<UserRepository> userRepositoryProvider) {
        this.sessionIdProvider = sessionIdProvider;
        this.messageCenterProvider = messageCenterProvider;
        this.dispatcherProvider = dispatcherProvider;
        this.stateMachineProvider = stateMachineProvider;
        this.userRepositoryProvider = userRepositoryProvider;
    }

    @Override
    public Object get() {
        return createUserProfile();
    }

    public UserInfoManager createUserProfile() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 45958);
        if (result.isSupported) {
            return (UserInfoManager) result.result;
        }
        // Each provider is read on every call, so a new UserInfoManager is returned each time
        // unless the surrounding graph scopes it.
        UserInfoManager newUserProfile = newUserProfile(this.sessionIdProvider.get(), this.messageCenterProvider.get(), this.dispatcherProvider.get(), this.stateMachineProvider.get());
        // Must come after construction, since the target object must exist. Skipping this line
        // would leave userRepository unset by this factory.
        UserMembersInjector.injectUserRepository(newUserProfile, this.userRepositoryProvider.get());
        return newUserProfile;
    }
}
