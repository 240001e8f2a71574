/*
 * Dagger field injector for StudentCompanionLiveFragment with five static setters, each writing
 * one argument directly into a non-private fragment field: view model factory, room store, quiz
 * service, board observer and event sink. Nothing is checked on the way.
 */
package com.edu.classroom.teach;

import com.edu.classroom.base.applog.EventSink;
import com.edu.classroom.base.ui.viewmodel.ViewModelFactory;
import com.edu.classroom.board.BoardChangeObserver;
import com.edu.classroom.quiz.api.QuizService2;
import com.edu.classroom.room.RoomStore;

import dagger.internal.InjectedFieldSignature;

public final class StudentCompanionLiveFragmentMembersInjector {
  /**
   * The annotation carries the fully qualified field name; the remaining setters follow this form.
   */
  @InjectedFieldSignature("com.edu.classroom.teach.StudentCompanionLiveFragment.vmFactory")
  public static void injectVmFactory(StudentCompanionLiveFragment instance,
      ViewModelFactory<StudentCompanionLiveViewModel> vmFactory) {
    instance.vmFactory = vmFactory;
  }

  @InjectedFieldSignature("com.edu.classroom.teach.StudentCompanionLiveFragment.roomManager")
  public static void injectRoomManager(StudentCompanionLiveFragment instance,
      RoomStore roomManager) {
    instance.roomManager = roomManager;
  }

  @InjectedFieldSignature("com.edu.classroom.teach.StudentCompanionLiveFragment.quizManager")
  public static void injectQuizManager(StudentCompanionLiveFragment instance,
      QuizService2 quizManager) {
    instance.quizManager = quizManager;
  }

  /**
   * Here the field named boardManager receives a BoardChangeObserver.
   */
  @InjectedFieldSignature("com.edu.classroom.teach.StudentCompanionLiveFragment.boardManager")
  public static void injectBoardManager(StudentCompanionLiveFragment instance,
      BoardChangeObserver boardManager) {
    instance.boardManager = boardManager;
  }

  @InjectedFieldSignature("com.edu.classroom.teach.StudentCompanionLiveFragment.appLog")
  public static void injectAppLog(StudentCompanionLiveFragment instance, EventSink appLog) {
    instance.appLog = appLog;
  }
}
