/*
 * Static setters that each assign one field of a BaseInteractiveQuizFragment (roomId, appLog or
 * gestureDetectHelper) with no checks, so a null argument is stored as given and a second call
 * overwrites the first. The type parameter only carries the fragment's view model type through to
 * the target, and the three methods are independent of one another.
 */
package com.edu.classroom.quiz.ui;

import com.edu.classroom.base.applog.EventSink;
import com.edu.classroom.base.ui.TouchGestureDispatcher;

import dagger.internal.InjectedFieldSignature;

import javax.inject.Named;

public final class InteractiveQuizFragmentInjector<M extends BaseInteractiveQuizViewModel> {
    @Named
    @InjectedFieldSignature("com.edu.classroom.quiz.ui.BaseInteractiveQuizFragment.roomId")
    public static <M extends BaseInteractiveQuizViewModel> void injectRoomId(BaseInteractiveQuizFragment<M> baseInteractiveQuizFragment, String str) {
        baseInteractiveQuizFragment.roomId = str;
    }

    @InjectedFieldSignature("com.edu.classroom.quiz.ui.BaseInteractiveQuizFragment.appLog")
    public static <M extends BaseInteractiveQuizViewModel> void injectAppLog(BaseInteractiveQuizFragment<M> baseInteractiveQuizFragment, EventSink eventSink) {
        baseInteractiveQuizFragment.appLog = eventSink;
    }

    /**
     * gestureDetectHelper is typed as a TouchGestureDispatcher, so any dispatcher given here is
     * what the fragment later uses.
     */
    @InjectedFieldSignature("com.edu.classroom.quiz.ui.BaseInteractiveQuizFragment.gestureDetectHelper")
    public static <M extends BaseInteractiveQuizViewModel> void injectGestureDetectHelper(BaseInteractiveQuizFragment<M> baseInteractiveQuizFragment, TouchGestureDispatcher touchGestureDispatcher) {
        baseInteractiveQuizFragment.gestureDetectHelper = touchGestureDispatcher;
    }
}
