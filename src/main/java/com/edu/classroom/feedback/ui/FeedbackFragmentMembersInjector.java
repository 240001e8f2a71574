/*
 * Writes three dependencies into a FeedbackFragment: an event sink for logging, the room store and
 * the feedback request service. Each method assigns one field, so a caller must call all three
 * before the fragment reads any of them.
 */
package com.edu.classroom.feedback.ui;

import com.edu.classroom.base.applog.EventSink;
import com.edu.classroom.feedback.request.FeedbackRequestService;
import com.edu.classroom.room.RoomStore;

import dagger.internal.InjectedFieldSignature;

public final class FeedbackFragmentMembersInjector {
    @InjectedFieldSignature("com.edu.classroom.feedback.ui.FeedbackFragment.appLog")
    public static void injectAppLog(FeedbackFragment feedbackFragment, EventSink eventSink) {
        feedbackFragment.appLog = eventSink;
    }

    @InjectedFieldSignature("com.edu.classroom.feedback.ui.FeedbackFragment.roomManager")
    public static void injectRoomManager(FeedbackFragment feedbackFragment, RoomStore roomStore) {
        // The field is named roomManager, but it holds a RoomStore.
        feedbackFragment.roomManager = roomStore;
    }

    @InjectedFieldSignature("com.edu.classroom.feedback.ui.FeedbackFragment.provider")
    public static void injectProvider(FeedbackFragment feedbackFragment, FeedbackRequestService feedbackRequestService) {
        // The field named provider receives a FeedbackRequestService. The type, not the name, says
        // what is stored.
        feedbackFragment.provider = feedbackRequestService;
    }
}
