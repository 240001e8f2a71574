/*
 * Sets the dependencies of a StudentLiveFragment by assigning each to one field, one static method
 * per field, with the field's qualified name recorded in the annotation. The methods share no
 * state, so they can run in any order, and a repeated call replaces the earlier value. Like the
 * half-live injector, it fills two ViewModelFactory fields, for StudentLiveViewModel and
 * LiveSaleViewModel, instead of view models.
 */
package com.edu.classroom.teach;

import com.edu.classroom.base.applog.EventSink;
import com.edu.classroom.base.ui.viewmodel.ViewModelFactory;
import com.edu.classroom.board.BoardChangeObserver;
import com.edu.classroom.feedback.request.FeedbackRequestService;
import com.edu.classroom.pk.core.PKStateManager;
import com.edu.classroom.quiz.api.QuizService2;
import com.edu.classroom.room.RoomStore;
import com.edu.classroom.sale.ui.LiveSaleViewModel;

import dagger.internal.InjectedFieldSignature;

public final class StudentLiveFragmentInjector {
  @InjectedFieldSignature("com.edu.classroom.teach.StudentLiveFragment.vmFactory")
  public static void injectVmFactory(StudentLiveFragment instance,
      ViewModelFactory<StudentLiveViewModel> vmFactory) {
    // The factory is only stored here; nothing in this method creates a view model.
    instance.vmFactory = vmFactory;
  }

  @InjectedFieldSignature("com.edu.classroom.teach.StudentLiveFragment.saleViewModelFactory")
  public static void injectSaleViewModelFactory(StudentLiveFragment instance,
      ViewModelFactory<LiveSaleViewModel> saleViewModelFactory) {
    // Kept apart from vmFactory because each ViewModelFactory is typed to one view model class.
    instance.saleViewModelFactory = saleViewModelFactory;
  }

  @InjectedFieldSignature("com.edu.classroom.teach.StudentLiveFragment.boardManager")
  public static void injectBoardManager(StudentLiveFragment instance,
      BoardChangeObserver boardManager) {
    instance.boardManager = boardManager;
  }

  @InjectedFieldSignature("com.edu.classroom.teach.StudentLiveFragment.feedbackProvider")
  public static void injectFeedbackProvider(StudentLiveFragment instance,
      FeedbackRequestService feedbackProvider) {
    instance.feedbackProvider = feedbackProvider;
  }

  @InjectedFieldSignature("com.edu.classroom.teach.StudentLiveFragment.roomManager")
  public static void injectRoomManager(StudentLiveFragment instance, RoomStore roomManager) {
    instance.roomManager = roomManager;
  }

  @InjectedFieldSignature("com.edu.classroom.teach.StudentLiveFragment.quizManager")
  public static void injectQuizManager(StudentLiveFragment instance, QuizService2 quizManager) {
    instance.quizManager = quizManager;
  }

  @InjectedFieldSignature("com.edu.classroom.teach.StudentLiveFragment.pkDataManager")
  public static void injectPkDataManager(StudentLiveFragment instance,
      PKStateManager pkDataManager) {
    // A PKStateManager is stored under pkDataManager as given, with no null check.
    instance.pkDataManager = pkDataManager;
  }

  @InjectedFieldSignature("com.edu.classroom.teach.StudentLiveFragment.appLog")
  public static void injectAppLog(StudentLiveFragment instance, EventSink appLog) {
    instance.appLog = appLog;
  }
}
