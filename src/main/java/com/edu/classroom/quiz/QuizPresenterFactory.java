/*
 * Builds PlaybackQuizManager objects in two stages: the constructor receives a session id string
 * and a StimulateEntitySubscriber, and six more collaborators are then written into fields. Five
 * of those fields belong to BaseQuizManager and are set through QuizFragmentInjector, while the
 * sixth, playStatusHandler, is set through QuizPresenterInjector. get() runs the whole sequence on
 * every call, create wraps the eight providers in a new factory, and newInstance covers only the
 * constructor stage. Each method first lets Robust's PatchProxy supply a result.
 */
package com.edu.classroom.quiz;

import com.edu.classroom.context.PlaybackWrapperRegistry;
import com.edu.classroom.courseware.api.CoursewareService;
import com.edu.classroom.message.MessageDispatcher;
import com.edu.classroom.message.fsm.FsmEventHub;
import com.edu.classroom.page.api.PageManager;
import com.edu.classroom.quiz.repo.QuizRepository;
import com.edu.classroom.stimulate.control.StimulateEntitySubscriber;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class QuizPresenterFactory implements Factory<PlaybackQuizManager> {
    // Robust hot-patch redirect; when a patch is installed, calls are routed through it
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Supplies the PlaybackWrapperRegistry that ends up in PlaybackQuizManager's playStatusHandler
     * field.
     */
    private final Provider<PlaybackWrapperRegistry> analyticsLogger;
    private final Provider<CoursewareService> coursewareService;
    private final Provider<FsmEventHub> fsmHandler;
    private final Provider<MessageDispatcher> messageService;
    private final Provider<PageManager> pageService;
    private final Provider<QuizRepository> quizRepository;
    /**
     * A Provider of a plain String, whose value becomes the first constructor argument.
     */
    private final Provider<String> sessionId;
    private final Provider<StimulateEntitySubscriber> stimulateService;

    /**
     * This parameter order is the one create expects. The fields are declared alphabetically, so
     * their order says nothing about how they are used.
     */
    public QuizPresenterFactory(Provider<String> sessionId, Provider<StimulateEntitySubscriber> stimulateService, Provider<FsmEventHub> fsmHandler, Provider<QuizRepository> quizRepository, Provider<CoursewareService> coursewareService, Provider<MessageDispatcher> messageService, Provider<PageManager> pageService, Provider<PlaybackWrapperRegistry> analyticsLogger) {
        this.sessionId = sessionId;
        this.stimulateService = stimulateService;
        this.fsmHandler = fsmHandler;
        this.quizRepository = quizRepository;
        this.coursewareService = coursewareService;
        this.messageService = messageService;
        this.pageService = pageService;
        this.analyticsLogger = analyticsLogger;
    }

    @Override
    public PlaybackQuizManager get() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 36967);
        if (proxy.isSupported) {
            return (PlaybackQuizManager) proxy.result;
        }
        // Only the two constructor providers are queried before the object exists, so the
        // PlaybackQuizManager constructor cannot rely on any of the injected fields.
        PlaybackQuizManager instance = newInstance(this.sessionId.get(), this.stimulateService.get());
        // The remaining providers are queried one at a time in this order. If one throws, the
        // partly filled manager is dropped and nothing is returned.
        QuizFragmentInjector.injectFsmHandler(instance, this.fsmHandler.get());
        QuizFragmentInjector.injectQuizRepository(instance, this.quizRepository.get());
        QuizFragmentInjector.injectCoursewareService(instance, this.coursewareService.get());
        QuizFragmentInjector.injectMessageService(instance, this.messageService.get());
        QuizFragmentInjector.injectPageService(instance, this.pageService.get());
        // playStatusHandler is declared on PlaybackQuizManager itself rather than on
        // BaseQuizManager, which is why it goes through the other injector.
        QuizPresenterInjector.injectAnalyticsLogger(instance, this.analyticsLogger.get());
        return instance;
    }

    public static QuizPresenterFactory create(Provider<String> sessionId, Provider<StimulateEntitySubscriber> stimulateService, Provider<FsmEventHub> fsmHandler, Provider<QuizRepository> quizRepository, Provider<CoursewareService> coursewareService, Provider<MessageDispatcher> messageService, Provider<PageManager> pageService, Provider<PlaybackWrapperRegistry> analyticsLogger) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{sessionId, stimulateService, fsmHandler, quizRepository, coursewareService, messageService, pageService, analyticsLogger}, null, patchRedirect, true, 36968);
        if (proxy.isSupported) {
            return (QuizPresenterFactory) proxy.result;
        }
        return new QuizPresenterFactory(sessionId, stimulateService, fsmHandler, quizRepository, coursewareService, messageService, pageService, analyticsLogger);
    }

    /**
     * Returns a manager whose injected fields are still unset, and get() fills them in afterwards.
     */
    public static PlaybackQuizManager newInstance(String sessionId, StimulateEntitySubscriber stimulateEntitySubscriber) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{sessionId, stimulateEntitySubscriber}, null, patchRedirect, true, 36969);
        if (proxy.isSupported) {
            return (PlaybackQuizManager) proxy.result;
        }
        return new PlaybackQuizManager(sessionId, stimulateEntitySubscriber);
    }
}
