/*
 * Injects eight dependencies into StudentHalfMiniGroupLiveFragment by assigning its fields
 * directly, one static method per field. The fields are two view model factories, the room store,
 * quiz service, board observer, event sink, courseware service and quiz completion handler. Each
 * method only stores its argument, so the fields must be visible within this package. Nothing here
 * orders the calls or checks for null.
 */
package com.edu.classroom.teach.half.group;

import com.edu.classroom.base.applog.EventSink;
import com.edu.classroom.base.ui.viewmodel.ViewModelFactory;
import com.edu.classroom.board.BoardChangeObserver;
import com.edu.classroom.courseware.api.CoursewareService;
import com.edu.classroom.quiz.api.QuizCompletionHandler;
import com.edu.classroom.quiz.api.QuizService2;
import com.edu.classroom.room.RoomStore;
import com.edu.classroom.sale.ui.LiveSaleViewModel;

import dagger.internal.InjectedFieldSignature;

public final class StudentHalfMiniGroupLiveFragmentMembersInjector {
    /**
     * vmFactory builds the fragment's own StudentHalfMiniGroupLiveViewModel. The sale view model
     * gets a separate factory through injectSaleViewModelFactory.
     */
    @InjectedFieldSignature("com.edu.classroom.teach.half.group.StudentHalfMiniGroupLiveFragment.vmFactory")
    public static void injectViewModelFactory(StudentHalfMiniGroupLiveFragment studentHalfMiniGroupLiveFragment, ViewModelFactory<StudentHalfMiniGroupLiveViewModel> viewModelFactory) {
        studentHalfMiniGroupLiveFragment.vmFactory = viewModelFactory;
    }

    /**
     * A second ViewModelFactory, typed for LiveSaleViewModel, stored in saleViewModelFactory
     * separately from vmFactory.
     */
    @InjectedFieldSignature("com.edu.classroom.teach.half.group.StudentHalfMiniGroupLiveFragment.saleViewModelFactory")
    public static void injectSaleViewModelFactory(StudentHalfMiniGroupLiveFragment studentHalfMiniGroupLiveFragment, ViewModelFactory<LiveSaleViewModel> viewModelFactory) {
        studentHalfMiniGroupLiveFragment.saleViewModelFactory = viewModelFactory;
    }

    @InjectedFieldSignature("com.edu.classroom.teach.half.group.StudentHalfMiniGroupLiveFragment.roomManager")
    public static void injectRoomManager(StudentHalfMiniGroupLiveFragment studentHalfMiniGroupLiveFragment, RoomStore roomStore) {
        studentHalfMiniGroupLiveFragment.roomManager = roomStore;
    }

    @InjectedFieldSignature("com.edu.classroom.teach.half.group.StudentHalfMiniGroupLiveFragment.quizManager")
    public static void injectQuizManager(StudentHalfMiniGroupLiveFragment studentHalfMiniGroupLiveFragment, QuizService2 quizService2) {
        studentHalfMiniGroupLiveFragment.quizManager = quizService2;
    }

    @InjectedFieldSignature("com.edu.classroom.teach.half.group.StudentHalfMiniGroupLiveFragment.boardManager")
    public static void injectBoardManager(StudentHalfMiniGroupLiveFragment studentHalfMiniGroupLiveFragment, BoardChangeObserver boardChangeObserver) {
        studentHalfMiniGroupLiveFragment.boardManager = boardChangeObserver;
    }

    @InjectedFieldSignature("com.edu.classroom.teach.half.group.StudentHalfMiniGroupLiveFragment.appLog")
    public static void injectAppLog(StudentHalfMiniGroupLiveFragment studentHalfMiniGroupLiveFragment, EventSink eventSink) {
        studentHalfMiniGroupLiveFragment.appLog = eventSink;
    }

    /**
     * A null argument is stored as well, leaving coursewareManager null. No method here validates
     * its input.
     */
    @InjectedFieldSignature("com.edu.classroom.teach.half.group.StudentHalfMiniGroupLiveFragment.coursewareManager")
    public static void injectCoursewareManager(StudentHalfMiniGroupLiveFragment studentHalfMiniGroupLiveFragment, CoursewareService coursewareService) {
        studentHalfMiniGroupLiveFragment.coursewareManager = coursewareService;
    }

    /**
     * The uiModuleLoadManager field receives a QuizCompletionHandler, so its declared type must
     * accept that interface.
     */
    @InjectedFieldSignature("com.edu.classroom.teach.half.group.StudentHalfMiniGroupLiveFragment.uiModuleLoadManager")
    public static void injectUiModuleLoadManager(StudentHalfMiniGroupLiveFragment studentHalfMiniGroupLiveFragment, QuizCompletionHandler quizCompletionHandler) {
        studentHalfMiniGroupLiveFragment.uiModuleLoadManager = quizCompletionHandler;
    }
}
