/*
 * Sets the userInfoManager field of a StageViewModel directly; StageViewModelFactory calls it
 * right after constructing the view model.
 */
package com.edu.classroom.student.stage;

import com.edu.classroom.user.api.UserController;

import dagger.internal.InjectedFieldSignature;

public final class StageViewModelMembersInjector {
  @InjectedFieldSignature("com.edu.classroom.student.stage.StageViewModel.userInfoManager")
  public static void injectUserInfoManager(StageViewModel instance, UserController userInfoManager) {
    instance.userInfoManager = userInfoManager;
  }
}
