/*
 * Holds five field setters for BaseQuizManager, each storing one collaborator: the FsmEventHub,
 * QuizRepository, CoursewareService, MessageDispatcher and PageManager. The quiz factories call
 * them right after construction, so these fields are still unset while the constructor runs. Each
 * setter is a bare assignment with no null check, and the fields must be reachable from this
 * package.
 */
package com.edu.classroom.quiz;

import com.edu.classroom.courseware.api.CoursewareService;
import com.edu.classroom.message.MessageDispatcher;
import com.edu.classroom.message.fsm.FsmEventHub;
import com.edu.classroom.page.api.PageManager;
import com.edu.classroom.quiz.repo.QuizRepository;

import dagger.internal.InjectedFieldSignature;

public final class QuizFragmentInjector {
    /**
     * PlaybackQuizManager and QuizInfoBuilder instances are passed to these methods, so both are
     * subclasses of BaseQuizManager and share these fields.
     */
    @InjectedFieldSignature("com.edu.classroom.quiz.BaseQuizManager.fsmEventHub")
    public static void injectFsmHandler(BaseQuizManager baseQuizManager, FsmEventHub fsmEventHub) {
        baseQuizManager.fsmEventHub = fsmEventHub;
    }

    @InjectedFieldSignature("com.edu.classroom.quiz.BaseQuizManager.quizRepository")
    public static void injectQuizRepository(BaseQuizManager baseQuizManager, QuizRepository quizRepository) {
        baseQuizManager.quizRepository = quizRepository;
    }

    @InjectedFieldSignature("com.edu.classroom.quiz.BaseQuizManager.coursewareService")
    public static void injectCoursewareService(BaseQuizManager baseQuizManager, CoursewareService coursewareService) {
        baseQuizManager.coursewareService = coursewareService;
    }

    @InjectedFieldSignature("com.edu.classroom.quiz.BaseQuizManager.messageDispatcher")
    public static void injectMessageService(BaseQuizManager baseQuizManager, MessageDispatcher messageDispatcher) {
        baseQuizManager.messageDispatcher = messageDispatcher;
    }

    @InjectedFieldSignature("com.edu.classroom.quiz.BaseQuizManager.pageManager")
    public static void injectPageService(BaseQuizManager baseQuizManager, PageManager pageManager) {
        baseQuizManager.pageManager = pageManager;
    }
}
