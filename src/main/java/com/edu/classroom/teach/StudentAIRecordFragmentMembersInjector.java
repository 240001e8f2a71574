/*
 * Dagger field injector for StudentAIRecordFragment with six static setters, one per injected
 * field: the view model factory, board observer, feedback service, room store, quiz service and
 * event sink. Each one writes its argument straight into a non-private fragment field with no
 * check, so the fragment holds whatever objects the component passes in.
 */
package com.edu.classroom.teach;

import com.edu.classroom.base.applog.EventSink;
import com.edu.classroom.base.ui.viewmodel.ViewModelFactory;
import com.edu.classroom.board.BoardChangeObserver;
import com.edu.classroom.feedback.request.FeedbackRequestService;
import com.edu.classroom.quiz.api.QuizService2;
import com.edu.classroom.room.RoomStore;

import dagger.internal.InjectedFieldSignature;

public final class StudentAIRecordFragmentMembersInjector {
  /**
   * The annotation names the fully qualified field that this setter fills; the other five setters
   * follow the same pattern.
   */
  @InjectedFieldSignature("com.edu.classroom.teach.StudentAIRecordFragment.vmFactory")
  public static void injectVmFactory(StudentAIRecordFragment instance,
      ViewModelFactory<StudentAIRecordViewModel> vmFactory) {
    instance.vmFactory = vmFactory;
  }

  /**
   * The field named boardManager takes a BoardChangeObserver.
   */
  @InjectedFieldSignature("com.edu.classroom.teach.StudentAIRecordFragment.boardManager")
  public static void injectBoardManager(StudentAIRecordFragment instance,
      BoardChangeObserver boardManager) {
    instance.boardManager = boardManager;
  }

  /**
   * The feedback service is injected only into this fragment among the teach injectors here.
   */
  @InjectedFieldSignature("com.edu.classroom.teach.StudentAIRecordFragment.feedbackProvider")
  public static void injectFeedbackProvider(StudentAIRecordFragment instance,
      FeedbackRequestService feedbackProvider) {
    instance.feedbackProvider = feedbackProvider;
  }

  @InjectedFieldSignature("com.edu.classroom.teach.StudentAIRecordFragment.roomManager")
  public static void injectRoomManager(StudentAIRecordFragment instance, RoomStore roomManager) {
    instance.roomManager = roomManager;
  }

  @InjectedFieldSignature("com.edu.classroom.teach.StudentAIRecordFragment.quizManager")
  public static void injectQuizManager(StudentAIRecordFragment instance, QuizService2 quizManager) {
    instance.quizManager = quizManager;
  }

  @InjectedFieldSignature("com.edu.classroom.teach.StudentAIRecordFragment.appLog")
  public static void injectAppLog(StudentAIRecordFragment instance, EventSink appLog) {
    instance.appLog = appLog;
  }
}
