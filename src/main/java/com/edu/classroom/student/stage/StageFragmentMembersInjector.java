/*
 * Static setters that write dependencies straight into the injected fields of a StageFragment, one
 * method per field. Each @InjectedFieldSignature names its target field by fully qualified name.
 * Each method assigns its argument with no check, so a null argument leaves the field null. The
 * methods do not depend on each other and can run in any order. The fields must be visible from
 * this package for the assignments to compile.
 */
package com.edu.classroom.student.stage;

import com.android.clivia.ViewItemAdapter;
import com.edu.classroom.ClassroomMessenger;
import com.edu.classroom.base.ui.viewmodel.ViewModelFactory;
import com.edu.classroom.board.BoardChangeObserver;
import com.edu.classroom.room.RoomStore;
import com.edu.classroom.tools.handup.ui.HandsUpViewModel;
import com.edu.classroom.user.api.UserController;

import dagger.internal.InjectedFieldSignature;

import edu.drariza.common.ClientType;

public final class StageFragmentMembersInjector {
  /**
   * Every setter overwrites whatever the field already held, so calling one again after the
   * fragment has used the old value replaces it silently.
   */
  @InjectedFieldSignature("com.edu.classroom.student.stage.StageFragment.clientType")
  public static void injectClientType(StageFragment instance, ClientType clientType) {
    instance.clientType = clientType;
  }

  @InjectedFieldSignature("com.edu.classroom.student.stage.StageFragment.roomInfoManager")
  public static void injectRoomInfoManager(StageFragment instance, RoomStore roomInfoManager) {
    instance.roomInfoManager = roomInfoManager;
  }

  @InjectedFieldSignature("com.edu.classroom.student.stage.StageFragment.adapter")
  public static void injectAdapter(StageFragment instance, ViewItemAdapter adapter) {
    instance.adapter = adapter;
  }

  @InjectedFieldSignature("com.edu.classroom.student.stage.StageFragment.funAuthManager")
  public static void injectFunAuthManager(StageFragment instance, ClassroomMessenger funAuthManager) {
    instance.funAuthManager = funAuthManager;
  }

  @InjectedFieldSignature("com.edu.classroom.student.stage.StageFragment.boardManager")
  public static void injectBoardManager(StageFragment instance, BoardChangeObserver boardManager) {
    instance.boardManager = boardManager;
  }

  @InjectedFieldSignature("com.edu.classroom.student.stage.StageFragment.userInfoManager")
  public static void injectUserInfoManager(StageFragment instance, UserController userInfoManager) {
    instance.userInfoManager = userInfoManager;
  }

  @InjectedFieldSignature("com.edu.classroom.student.stage.StageFragment.viewModelFactory")
  public static void injectViewModelFactory(StageFragment instance, ViewModelFactory<StageViewModel> viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  @InjectedFieldSignature("com.edu.classroom.student.stage.StageFragment.handsUpViewModel")
  public static void injectHandsUpViewModel(StageFragment instance, HandsUpViewModel handsUpViewModel) {
    instance.handsUpViewModel = handsUpViewModel;
  }
}
