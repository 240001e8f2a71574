/*
 * Writes dependencies into the fields of a mini-group playback fragment. There is one static
 * setter per field, and each assigns its argument to the given instance. The setters keep no state
 * and never call one another, so their order is free, and a field stays unchanged until its own
 * setter runs. Unlike the live fragment's injector, this one passes a ready
 * SpeechMicPlaybackViewModel instead of a factory for it, and it has no sale factory.
 */
package com.edu.classroom.teach.trisplit.group.live;

import com.edu.classroom.base.applog.EventSink;
import com.edu.classroom.base.ui.viewmodel.ViewModelFactory;
import com.edu.classroom.board.BoardChangeObserver;
import com.edu.classroom.quiz.api.QuizService2;
import com.edu.classroom.room.RoomStore;
import com.edu.classroom.teach.SpeechMicPlaybackViewModel;

import dagger.internal.InjectedFieldSignature;

/**
 * Only static setters and no fields, so the class holds nothing between calls.
 */
public final class StudentTrisplitMiniGroupPlaybackFragmentMembersInjector {
    @InjectedFieldSignature("com.edu.classroom.teach.trisplit.group.live.StudentTrisplitMiniGroupPlaybackFragment.appLog")
    public static void injectAppLog(StudentTrisplitMiniGroupPlaybackFragment instance, EventSink appLog) {
        instance.appLog = appLog;
    }

    @InjectedFieldSignature("com.edu.classroom.teach.trisplit.group.live.StudentTrisplitMiniGroupPlaybackFragment.boardManager")
    public static void injectBoardManager(StudentTrisplitMiniGroupPlaybackFragment instance, BoardChangeObserver boardManager) {
        instance.boardManager = boardManager;
    }

    @InjectedFieldSignature("com.edu.classroom.teach.trisplit.group.live.StudentTrisplitMiniGroupPlaybackFragment.quizManager")
    public static void injectQuizManager(StudentTrisplitMiniGroupPlaybackFragment instance, QuizService2 quizManager) {
        instance.quizManager = quizManager;
    }

    @InjectedFieldSignature("com.edu.classroom.teach.trisplit.group.live.StudentTrisplitMiniGroupPlaybackFragment.roomManager")
    public static void injectRoomManager(StudentTrisplitMiniGroupPlaybackFragment instance, RoomStore roomManager) {
        instance.roomManager = roomManager;
    }

    @InjectedFieldSignature("com.edu.classroom.teach.trisplit.group.live.StudentTrisplitMiniGroupPlaybackFragment.speechPlaybackViewModel")
    public static void injectSpeechPlaybackViewModel(StudentTrisplitMiniGroupPlaybackFragment instance, SpeechMicPlaybackViewModel speechPlaybackViewModel) {
        instance.speechPlaybackViewModel = speechPlaybackViewModel;
    }

    /**
     * This factory is typed for StudentTrisplitMiniGroupPlaybackViewModel, the same type that
     * StudentTrisplitMiniGroupPlaybackViewModelFactory below produces.
     */
    @InjectedFieldSignature("com.edu.classroom.teach.trisplit.group.live.StudentTrisplitMiniGroupPlaybackFragment.vmFactory")
    public static void injectVmFactory(StudentTrisplitMiniGroupPlaybackFragment instance, ViewModelFactory<StudentTrisplitMiniGroupPlaybackViewModel> vmFactory) {
        instance.vmFactory = vmFactory;
    }
}
