/*
 * Writes dependencies straight into the fields of a StudentCompanionPlaybackFragment, one static
 * method per field, each tagged with the qualified name of the field it fills. The methods share
 * no state and none reads another's result, so a caller may run them in any order. Each call
 * simply overwrites the previous value of its field.
 */
package com.edu.classroom.teach;

import com.edu.classroom.base.applog.EventSink;
import com.edu.classroom.base.ui.viewmodel.ViewModelFactory;
import com.edu.classroom.board.BoardChangeObserver;
import com.edu.classroom.quiz.api.QuizService2;
import com.edu.classroom.room.RoomStore;

import dagger.internal.InjectedFieldSignature;

public final class StudentCompanionPlaybackFragmentInjector {
  @InjectedFieldSignature("com.edu.classroom.teach.StudentCompanionPlaybackFragment.vmFactory")
  public static void injectVmFactory(StudentCompanionPlaybackFragment instance,
      ViewModelFactory<StudentCompanionPlaybackViewModel> vmFactory) {
    // Stored as given, with no null check, like every assignment in this class.
    instance.vmFactory = vmFactory;
  }

  @InjectedFieldSignature("com.edu.classroom.teach.StudentCompanionPlaybackFragment.speechPlaybackViewModel")
  public static void injectSpeechPlaybackViewModel(StudentCompanionPlaybackFragment instance,
      SpeechMicPlaybackViewModel speechPlaybackViewModel) {
    // The speech view model arrives as a finished instance rather than through vmFactory, so the
    // fragment keeps exactly the object the caller passes.
    instance.speechPlaybackViewModel = speechPlaybackViewModel;
  }

  @InjectedFieldSignature("com.edu.classroom.teach.StudentCompanionPlaybackFragment.roomManager")
  public static void injectRoomManager(StudentCompanionPlaybackFragment instance,
      RoomStore roomManager) {
    // Both the parameter name and the annotation use roomManager although the type is RoomStore;
    // the name must match the fragment field for the assignment to compile.
    instance.roomManager = roomManager;
  }

  @InjectedFieldSignature("com.edu.classroom.teach.StudentCompanionPlaybackFragment.quizManager")
  public static void injectQuizManager(StudentCompanionPlaybackFragment instance,
      QuizService2 quizManager) {
    instance.quizManager = quizManager;
  }

  @InjectedFieldSignature("com.edu.classroom.teach.StudentCompanionPlaybackFragment.boardManager")
  public static void injectBoardManager(StudentCompanionPlaybackFragment instance,
      BoardChangeObserver boardManager) {
    instance.boardManager = boardManager;
  }

  @InjectedFieldSignature("com.edu.classroom.teach.StudentCompanionPlaybackFragment.appLog")
  public static void injectAppLog(StudentCompanionPlaybackFragment instance, EventSink appLog) {
    instance.appLog = appLog;
  }
}
