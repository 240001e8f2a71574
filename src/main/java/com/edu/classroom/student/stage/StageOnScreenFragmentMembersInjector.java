/*
 * Static setters that assign the injected fields of a StageOnScreenFragment, each tagged with
 * @InjectedFieldSignature naming its field. They are plain assignments with no null check and no
 * required order. Like StageFragment, this fragment takes a ViewModelFactory typed to
 * StageViewModel.
 */
package com.edu.classroom.student.stage;

import com.edu.classroom.base.ui.viewmodel.ViewModelFactory;
import com.edu.classroom.board.BoardChangeObserver;
import com.edu.classroom.core.Scene;
import com.edu.classroom.user.api.UserController;

import dagger.internal.InjectedFieldSignature;

public final class StageOnScreenFragmentMembersInjector {
  @InjectedFieldSignature("com.edu.classroom.student.stage.StageOnScreenFragment.viewModelFactory")
  public static void injectViewModelFactory(StageOnScreenFragment instance, ViewModelFactory<StageViewModel> viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  @InjectedFieldSignature("com.edu.classroom.student.stage.StageOnScreenFragment.userInfoManager")
  public static void injectUserInfoManager(StageOnScreenFragment instance, UserController userInfoManager) {
    instance.userInfoManager = userInfoManager;
  }

  @InjectedFieldSignature("com.edu.classroom.student.stage.StageOnScreenFragment.boardManager")
  public static void injectBoardManager(StageOnScreenFragment instance, BoardChangeObserver boardManager) {
    instance.boardManager = boardManager;
  }

  /**
   * Assigning again replaces the Scene reference, and nothing here releases the previous one.
   */
  @InjectedFieldSignature("com.edu.classroom.student.stage.StageOnScreenFragment.scene")
  public static void injectScene(StageOnScreenFragment instance, Scene scene) {
    instance.scene = scene;
  }
}
