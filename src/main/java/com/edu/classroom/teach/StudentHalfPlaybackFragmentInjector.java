/*
 * Injects the dependencies of a StudentHalfPlaybackFragment by writing each one straight into a
 * field, one static method per field, with the target field named in the annotation. The methods
 * are independent: none reads shared state or depends on an earlier call, so any order works. A
 * repeated call overwrites the earlier value.
 */
package com.edu.classroom.teach;

import com.edu.classroom.base.applog.EventSink;
import com.edu.classroom.base.ui.viewmodel.ViewModelFactory;
import com.edu.classroom.board.BoardChangeObserver;
import com.edu.classroom.courseware.api.CoursewareService;
import com.edu.classroom.im.ui.half.di.ChatStateListener;
import com.edu.classroom.quiz.api.QuizCompletionHandler;
import com.edu.classroom.quiz.api.QuizService2;
import com.edu.classroom.room.RoomStore;

import dagger.internal.InjectedFieldSignature;

public final class StudentHalfPlaybackFragmentInjector {
  @InjectedFieldSignature("com.edu.classroom.teach.StudentHalfPlaybackFragment.vmFactory")
  public static void injectVmFactory(StudentHalfPlaybackFragment instance,
      ViewModelFactory<StudentHalfPlaybackViewModel> vmFactory) {
    // The factory is stored, not called; no view model exists yet when this runs.
    instance.vmFactory = vmFactory;
  }

  @InjectedFieldSignature("com.edu.classroom.teach.StudentHalfPlaybackFragment.roomManager")
  public static void injectRoomManager(StudentHalfPlaybackFragment instance,
      RoomStore roomManager) {
    instance.roomManager = roomManager;
  }

  @InjectedFieldSignature("com.edu.classroom.teach.StudentHalfPlaybackFragment.coursewareManager")
  public static void injectCoursewareManager(StudentHalfPlaybackFragment instance,
      CoursewareService coursewareManager) {
    instance.coursewareManager = coursewareManager;
  }

  @InjectedFieldSignature("com.edu.classroom.teach.StudentHalfPlaybackFragment.quizManager")
  public static void injectQuizManager(StudentHalfPlaybackFragment instance,
      QuizService2 quizManager) {
    instance.quizManager = quizManager;
  }

  @InjectedFieldSignature("com.edu.classroom.teach.StudentHalfPlaybackFragment.appLog")
  public static void injectAppLog(StudentHalfPlaybackFragment instance, EventSink appLog) {
    instance.appLog = appLog;
  }

  @InjectedFieldSignature("com.edu.classroom.teach.StudentHalfPlaybackFragment.boardManager")
  public static void injectBoardManager(StudentHalfPlaybackFragment instance,
      BoardChangeObserver boardManager) {
    instance.boardManager = boardManager;
  }

  @InjectedFieldSignature("com.edu.classroom.teach.StudentHalfPlaybackFragment.speechPlaybackViewModel")
  public static void injectSpeechPlaybackViewModel(StudentHalfPlaybackFragment instance,
      SpeechMicPlaybackViewModel speechPlaybackViewModel) {
    // Receives a ready SpeechMicPlaybackViewModel, the same type the companion playback fragment
    // gets, rather than building one from vmFactory.
    instance.speechPlaybackViewModel = speechPlaybackViewModel;
  }

  @InjectedFieldSignature("com.edu.classroom.teach.StudentHalfPlaybackFragment.maskRightClickListener")
  public static void injectMaskRightClickListener(StudentHalfPlaybackFragment instance,
      ChatStateListener maskRightClickListener) {
    // The value is a ChatStateListener even though the field is named maskRightClickListener; it
    // is stored as given.
    instance.maskRightClickListener = maskRightClickListener;
  }

  @InjectedFieldSignature("com.edu.classroom.teach.StudentHalfPlaybackFragment.uiModuleLoadManager")
  public static void injectUiModuleLoadManager(StudentHalfPlaybackFragment instance,
      QuizCompletionHandler uiModuleLoadManager) {
    // A QuizCompletionHandler held under the name uiModuleLoadManager; no null check is made.
    instance.uiModuleLoadManager = uiModuleLoadManager;
  }
}
