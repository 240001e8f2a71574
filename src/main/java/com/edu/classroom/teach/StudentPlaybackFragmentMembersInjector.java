/*
 * Dagger field injector for StudentPlaybackFragment with seven static setters, each assigning one
 * argument to a non-private fragment field without checks. Unlike the main view model, which
 * arrives as a factory, the SpeechMicPlaybackViewModel is handed in as a ready instance.
 */
package com.edu.classroom.teach;

import com.edu.classroom.base.applog.EventSink;
import com.edu.classroom.base.ui.viewmodel.ViewModelFactory;
import com.edu.classroom.board.BoardChangeObserver;
import com.edu.classroom.pk.core.PKStateManager;
import com.edu.classroom.quiz.api.QuizService2;
import com.edu.classroom.room.RoomStore;

import dagger.internal.InjectedFieldSignature;

public final class StudentPlaybackFragmentMembersInjector {
  /**
   * The annotation records the fully qualified field this setter fills; the other six setters
   * follow the same form.
   */
  @InjectedFieldSignature("com.edu.classroom.teach.StudentPlaybackFragment.vmFactory")
  public static void injectVmFactory(StudentPlaybackFragment instance,
      ViewModelFactory<StudentPlaybackViewModel> vmFactory) {
    instance.vmFactory = vmFactory;
  }

  /**
   * This stores the given view model object itself rather than a factory that would build one.
   */
  @InjectedFieldSignature("com.edu.classroom.teach.StudentPlaybackFragment.speechPlaybackViewModel")
  public static void injectSpeechPlaybackViewModel(StudentPlaybackFragment instance,
      SpeechMicPlaybackViewModel speechPlaybackViewModel) {
    instance.speechPlaybackViewModel = speechPlaybackViewModel;
  }

  /**
   * The field named boardManager takes a BoardChangeObserver.
   */
  @InjectedFieldSignature("com.edu.classroom.teach.StudentPlaybackFragment.boardManager")
  public static void injectBoardManager(StudentPlaybackFragment instance,
      BoardChangeObserver boardManager) {
    instance.boardManager = boardManager;
  }

  @InjectedFieldSignature("com.edu.classroom.teach.StudentPlaybackFragment.roomManager")
  public static void injectRoomManager(StudentPlaybackFragment instance, RoomStore roomManager) {
    instance.roomManager = roomManager;
  }

  @InjectedFieldSignature("com.edu.classroom.teach.StudentPlaybackFragment.quizManager")
  public static void injectQuizManager(StudentPlaybackFragment instance, QuizService2 quizManager) {
    instance.quizManager = quizManager;
  }

  @InjectedFieldSignature("com.edu.classroom.teach.StudentPlaybackFragment.appLog")
  public static void injectAppLog(StudentPlaybackFragment instance, EventSink appLog) {
    instance.appLog = appLog;
  }

  /**
   * This fragment alone among these injectors also receives a PKStateManager, through the field
   * named pkDataManager.
   */
  @InjectedFieldSignature("com.edu.classroom.teach.StudentPlaybackFragment.pkDataManager")
  public static void injectPkDataManager(StudentPlaybackFragment instance,
      PKStateManager pkDataManager) {
    instance.pkDataManager = pkDataManager;
  }
}
