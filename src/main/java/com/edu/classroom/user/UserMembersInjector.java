/*
 * Assigns the userRepository field on an object that is already constructed. Both factories in
 * this package call it right after construction.
 */
package com.edu.classroom.user;

import com.edu.classroom.user.repo.UserRepository;

import dagger.internal.InjectedFieldSignature;

public final class UserMembersInjector {
    @InjectedFieldSignature("com.edu.classroom.user.UserInfoManager.userRepository")
    public static void injectUserRepository(UserInfoManager userInfoManager, UserRepository userRepository) {
        userInfoManager.userRepository = userRepository;
    }
}
