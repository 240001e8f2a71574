/*
 * Assigns each dependency of a StudentHalfLiveFragment directly to one of its fields, with one
 * static method per field and that field's qualified name in the annotation above it. No method
 * reads shared state or another method's result, so the calls can come in any order, and repeating
 * a call replaces the earlier value. Two of the fields hold ViewModelFactory objects, one for
 * StudentHalfLiveViewModel and one for LiveSaleViewModel, rather than view models themselves.
 */
package com.edu.classroom.teach;

import com.edu.classroom.base.applog.EventSink;
import com.edu.classroom.base.ui.viewmodel.ViewModelFactory;
import com.edu.classroom.board.BoardChangeObserver;
import com.edu.classroom.courseware.api.CoursewareService;
import com.edu.classroom.feedback.request.FeedbackRequestService;
import com.edu.classroom.im.ui.half.di.ChatStateListener;
import com.edu.classroom.quiz.api.QuizCompletionHandler;
import com.edu.classroom.quiz.api.QuizService2;
import com.edu.classroom.room.RoomStore;
import com.edu.classroom.sale.ui.LiveSaleViewModel;

import dagger.internal.InjectedFieldSignature;

public final class StudentHalfLiveFragmentInjector {
  @InjectedFieldSignature("com.edu.classroom.teach.StudentHalfLiveFragment.vmFactory")
  public static void injectVmFactory(StudentHalfLiveFragment instance,
      ViewModelFactory<StudentHalfLiveViewModel> vmFactory) {
    // Assigned without a null check, like every method here, so passing null leaves the field
    // null.
    instance.vmFactory = vmFactory;
  }

  @InjectedFieldSignature("com.edu.classroom.teach.StudentHalfLiveFragment.appLog")
  public static void injectAppLog(StudentHalfLiveFragment instance, EventSink appLog) {
    instance.appLog = appLog;
  }

  @InjectedFieldSignature("com.edu.classroom.teach.StudentHalfLiveFragment.roomManager")
  public static void injectRoomManager(StudentHalfLiveFragment instance, RoomStore roomManager) {
    instance.roomManager = roomManager;
  }

  @InjectedFieldSignature("com.edu.classroom.teach.StudentHalfLiveFragment.coursewareManager")
  public static void injectCoursewareManager(StudentHalfLiveFragment instance,
      CoursewareService coursewareManager) {
    instance.coursewareManager = coursewareManager;
  }

  @InjectedFieldSignature("com.edu.classroom.teach.StudentHalfLiveFragment.quizManager")
  public static void injectQuizManager(StudentHalfLiveFragment instance, QuizService2 quizManager) {
    instance.quizManager = quizManager;
  }

  @InjectedFieldSignature("com.edu.classroom.teach.StudentHalfLiveFragment.feedbackProvider")
  public static void injectFeedbackProvider(StudentHalfLiveFragment instance,
      FeedbackRequestService feedbackProvider) {
    // A FeedbackRequestService lands in the field named feedbackProvider; the method and field
    // names follow the field, not the type.
    instance.feedbackProvider = feedbackProvider;
  }

  @InjectedFieldSignature("com.edu.classroom.teach.StudentHalfLiveFragment.boardManager")
  public static void injectBoardManager(StudentHalfLiveFragment instance,
      BoardChangeObserver boardManager) {
    instance.boardManager = boardManager;
  }

  @InjectedFieldSignature("com.edu.classroom.teach.StudentHalfLiveFragment.maskRightClickListener")
  public static void injectMaskRightClickListener(StudentHalfLiveFragment instance,
      ChatStateListener maskRightClickListener) {
    // The field is named maskRightClickListener but typed ChatStateListener; any ChatStateListener
    // is accepted and stored as given.
    instance.maskRightClickListener = maskRightClickListener;
  }

  @InjectedFieldSignature("com.edu.classroom.teach.StudentHalfLiveFragment.uiModuleLoadManager")
  public static void injectUiModuleLoadManager(StudentHalfLiveFragment instance,
      QuizCompletionHandler uiModuleLoadManager) {
    // Same pattern for a QuizCompletionHandler held under the name uiModuleLoadManager.
    instance.uiModuleLoadManager = uiModuleLoadManager;
  }

  @InjectedFieldSignature("com.edu.classroom.teach.StudentHalfLiveFragment.saleViewModelFactory")
  public static void injectSaleViewModelFactory(StudentHalfLiveFragment instance,
      ViewModelFactory<LiveSaleViewModel> saleViewModelFactory) {
    // Kept apart from vmFactory because each ViewModelFactory is typed to a single view model
    // class.
    instance.saleViewModelFactory = saleViewModelFactory;
  }
}
