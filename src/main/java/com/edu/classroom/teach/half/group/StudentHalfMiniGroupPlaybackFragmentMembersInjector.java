/*
 * Injects nine dependencies into StudentHalfMiniGroupPlaybackFragment by assigning its fields
 * directly, one static method per field. The fields are the view model factory, room store,
 * courseware service, quiz service, event sink, board observer, speech playback view model, chat
 * state listener and quiz completion handler. Every method just stores its argument, so the fields
 * must be reachable from this package. Nothing here enforces a call order or rejects null.
 */
package com.edu.classroom.teach.half.group;

import com.edu.classroom.base.applog.EventSink;
import com.edu.classroom.base.ui.viewmodel.ViewModelFactory;
import com.edu.classroom.board.BoardChangeObserver;
import com.edu.classroom.courseware.api.CoursewareService;
import com.edu.classroom.im.ui.half.di.ChatStateListener;
import com.edu.classroom.quiz.api.QuizCompletionHandler;
import com.edu.classroom.quiz.api.QuizService2;
import com.edu.classroom.room.RoomStore;
import com.edu.classroom.teach.SpeechMicPlaybackViewModel;

import dagger.internal.InjectedFieldSignature;

public final class StudentHalfMiniGroupPlaybackFragmentMembersInjector {
    /**
     * Only the playback view model gets a factory here. Unlike the live fragment's injector, there
     * is no sale view model factory.
     */
    @InjectedFieldSignature("com.edu.classroom.teach.half.group.StudentHalfMiniGroupPlaybackFragment.vmFactory")
    public static void injectViewModelFactory(StudentHalfMiniGroupPlaybackFragment studentHalfMiniGroupPlaybackFragment, ViewModelFactory<StudentHalfMiniGroupPlaybackViewModel> viewModelFactory) {
        studentHalfMiniGroupPlaybackFragment.vmFactory = viewModelFactory;
    }

    /**
     * The room store is stored as given. Whether it is the same instance the view model factory
     * uses depends on the binding's scope.
     */
    @InjectedFieldSignature("com.edu.classroom.teach.half.group.StudentHalfMiniGroupPlaybackFragment.roomManager")
    public static void injectRoomManager(StudentHalfMiniGroupPlaybackFragment studentHalfMiniGroupPlaybackFragment, RoomStore roomStore) {
        studentHalfMiniGroupPlaybackFragment.roomManager = roomStore;
    }

    @InjectedFieldSignature("com.edu.classroom.teach.half.group.StudentHalfMiniGroupPlaybackFragment.coursewareManager")
    public static void injectCoursewareManager(StudentHalfMiniGroupPlaybackFragment studentHalfMiniGroupPlaybackFragment, CoursewareService coursewareService) {
        studentHalfMiniGroupPlaybackFragment.coursewareManager = coursewareService;
    }

    @InjectedFieldSignature("com.edu.classroom.teach.half.group.StudentHalfMiniGroupPlaybackFragment.quizManager")
    public static void injectQuizManager(StudentHalfMiniGroupPlaybackFragment studentHalfMiniGroupPlaybackFragment, QuizService2 quizService2) {
        studentHalfMiniGroupPlaybackFragment.quizManager = quizService2;
    }

    /**
     * appLog receives an EventSink. As with every method here, a null argument is stored without
     * complaint.
     */
    @InjectedFieldSignature("com.edu.classroom.teach.half.group.StudentHalfMiniGroupPlaybackFragment.appLog")
    public static void injectAppLog(StudentHalfMiniGroupPlaybackFragment studentHalfMiniGroupPlaybackFragment, EventSink eventSink) {
        studentHalfMiniGroupPlaybackFragment.appLog = eventSink;
    }

    @InjectedFieldSignature("com.edu.classroom.teach.half.group.StudentHalfMiniGroupPlaybackFragment.boardManager")
    public static void injectBoardManager(StudentHalfMiniGroupPlaybackFragment studentHalfMiniGroupPlaybackFragment, BoardChangeObserver boardChangeObserver) {
        studentHalfMiniGroupPlaybackFragment.boardManager = boardChangeObserver;
    }

    /**
     * Unlike the factories, this injects a ready-made SpeechMicPlaybackViewModel instance. The
     * fragment holds whatever object the binding supplies rather than creating one through a
     * ViewModelFactory.
     */
    @InjectedFieldSignature("com.edu.classroom.teach.half.group.StudentHalfMiniGroupPlaybackFragment.speechPlaybackViewModel")
    public static void injectSpeechPlaybackViewModel(StudentHalfMiniGroupPlaybackFragment studentHalfMiniGroupPlaybackFragment, SpeechMicPlaybackViewModel speechMicPlaybackViewModel) {
        studentHalfMiniGroupPlaybackFragment.speechPlaybackViewModel = speechMicPlaybackViewModel;
    }

    /**
     * The maskRightClickListener field receives a ChatStateListener, so its declared type must
     * accept that interface.
     */
    @InjectedFieldSignature("com.edu.classroom.teach.half.group.StudentHalfMiniGroupPlaybackFragment.maskRightClickListener")
    public static void injectMaskRightClickListener(StudentHalfMiniGroupPlaybackFragment studentHalfMiniGroupPlaybackFragment, ChatStateListener chatStateListener) {
        studentHalfMiniGroupPlaybackFragment.maskRightClickListener = chatStateListener;
    }

    /**
     * uiModuleLoadManager takes a QuizCompletionHandler, the same as the live fragment's injector
     * does for a field with that name.
     */
    @InjectedFieldSignature("com.edu.classroom.teach.half.group.StudentHalfMiniGroupPlaybackFragment.uiModuleLoadManager")
    public static void injectUiModuleLoadManager(StudentHalfMiniGroupPlaybackFragment studentHalfMiniGroupPlaybackFragment, QuizCompletionHandler quizCompletionHandler) {
        studentHalfMiniGroupPlaybackFragment.uiModuleLoadManager = quizCompletionHandler;
    }
}
