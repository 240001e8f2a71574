/*
 * Assigns dependencies to the fields of a live mini-group fragment. There is one static setter per
 * field, and each writes its argument straight into the matching field of the given instance. The
 * setters keep no state and never call each other, so they can run in any order. A field keeps its
 * previous value until its own setter runs. The string in each setter's annotation names the exact
 * field that setter writes.
 */
package com.edu.classroom.teach.trisplit.group.live;

import com.edu.classroom.base.applog.EventSink;
import com.edu.classroom.base.ui.viewmodel.ViewModelFactory;
import com.edu.classroom.board.BoardChangeObserver;
import com.edu.classroom.quiz.api.QuizService2;
import com.edu.classroom.room.RoomStore;
import com.edu.classroom.sale.ui.LiveSaleViewModel;

import dagger.internal.InjectedFieldSignature;

/**
 * Holds only static setters and declares no fields, so one set of calls can serve any number of
 * fragment instances.
 */
public final class StudentTrisplitMiniGroupLiveFragmentMembersInjector {
    @InjectedFieldSignature("com.edu.classroom.teach.trisplit.group.live.StudentTrisplitMiniGroupLiveFragment.appLog")
    public static void injectAppLog(StudentTrisplitMiniGroupLiveFragment instance, EventSink appLog) {
        instance.appLog = appLog;
    }

    @InjectedFieldSignature("com.edu.classroom.teach.trisplit.group.live.StudentTrisplitMiniGroupLiveFragment.boardManager")
    public static void injectBoardManager(StudentTrisplitMiniGroupLiveFragment instance, BoardChangeObserver boardManager) {
        instance.boardManager = boardManager;
    }

    @InjectedFieldSignature("com.edu.classroom.teach.trisplit.group.live.StudentTrisplitMiniGroupLiveFragment.quizManager")
    public static void injectQuizManager(StudentTrisplitMiniGroupLiveFragment instance, QuizService2 quizManager) {
        instance.quizManager = quizManager;
    }

    @InjectedFieldSignature("com.edu.classroom.teach.trisplit.group.live.StudentTrisplitMiniGroupLiveFragment.roomManager")
    public static void injectRoomManager(StudentTrisplitMiniGroupLiveFragment instance, RoomStore roomManager) {
        instance.roomManager = roomManager;
    }

    @InjectedFieldSignature("com.edu.classroom.teach.trisplit.group.live.StudentTrisplitMiniGroupLiveFragment.saleViewModelFactory")
    public static void injectSaleViewModelFactory(StudentTrisplitMiniGroupLiveFragment instance, ViewModelFactory<LiveSaleViewModel> saleViewModelFactory) {
        instance.saleViewModelFactory = saleViewModelFactory;
    }

    /**
     * This factory is typed for StudentTrisplitMiniGroupLiveViewModel, which is the view model
     * that StudentTrisplitMiniGroupLiveViewModelFactory below constructs from its ten providers.
     */
    @InjectedFieldSignature("com.edu.classroom.teach.trisplit.group.live.StudentTrisplitMiniGroupLiveFragment.vmFactory")
    public static void injectVmFactory(StudentTrisplitMiniGroupLiveFragment instance, ViewModelFactory<StudentTrisplitMiniGroupLiveViewModel> vmFactory) {
        instance.vmFactory = vmFactory;
    }
}
