/*
 * Builds QuizInfoBuilder objects in two stages: the constructor takes a session id string and a
 * StimulateEntitySubscriber, and five more collaborators are then set as BaseQuizManager fields
 * through QuizFragmentInjector. get() performs both stages on every call, create wraps the seven
 * providers in a new factory, and newInstance does only the constructor stage. Each method gives
 * Robust's PatchProxy the first chance to return a result, and in that case no provider is
 * queried.
 */
package com.edu.classroom.quiz;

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

/**
 * Follows the same steps as QuizPresenterFactory, except that there is no playStatusHandler
 * injection, since QuizInfoBuilder does not receive one here.
 */
public final class QuizServiceFactory implements Factory<QuizInfoBuilder> {
    // Robust hot-patch redirect; when a patch is installed, calls are routed through it
    public static ChangeQuickRedirect patchRedirect;
    private final Provider<CoursewareService> coursewareService;
    private final Provider<FsmEventHub> fsmHandler;
    private final Provider<MessageDispatcher> messageService;
    private final Provider<PageManager> pageService;
    private final Provider<QuizRepository> quizRepository;
    private final Provider<String> sessionId;
    private final Provider<StimulateEntitySubscriber> stimulateService;

    /**
     * The parameter order matches create, while the field declarations are sorted by name instead.
     */
    public QuizServiceFactory(Provider<String> sessionId, Provider<StimulateEntitySubscriber> stimulateService, Provider<FsmEventHub> fsmHandler, Provider<QuizRepository> quizRepository, Provider<CoursewareService> coursewareService, Provider<MessageDispatcher> messageService, Provider<PageManager> pageService) {
        this.sessionId = sessionId;
        this.stimulateService = stimulateService;
        this.fsmHandler = fsmHandler;
        this.quizRepository = quizRepository;
        this.coursewareService = coursewareService;
        this.messageService = messageService;
        this.pageService = pageService;
    }

    @Override
    public QuizInfoBuilder get() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 36951);
        if (proxy.isSupported) {
            return (QuizInfoBuilder) proxy.result;
        }
        // Constructor arguments are fetched first, left to right, before any field provider is
        // queried.
        QuizInfoBuilder instance = newInstance(this.sessionId.get(), this.stimulateService.get());
        // QuizInfoBuilder is passed where BaseQuizManager is expected, so it is a subclass, and
        // these setters fill the fields it inherits.
        QuizFragmentInjector.injectFsmHandler(instance, this.fsmHandler.get());
        QuizFragmentInjector.injectQuizRepository(instance, this.quizRepository.get());
        QuizFragmentInjector.injectCoursewareService(instance, this.coursewareService.get());
        QuizFragmentInjector.injectMessageService(instance, this.messageService.get());
        // pageService is the last provider read, and after it the builder holds all five injected
        // fields.
        QuizFragmentInjector.injectPageService(instance, this.pageService.get());
        return instance;
    }

    public static QuizServiceFactory create(Provider<String> sessionId, Provider<StimulateEntitySubscriber> stimulateService, Provider<FsmEventHub> fsmHandler, Provider<QuizRepository> quizRepository, Provider<CoursewareService> coursewareService, Provider<MessageDispatcher> messageService, Provider<PageManager> pageService) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{sessionId, stimulateService, fsmHandler, quizRepository, coursewareService, messageService, pageService}, null, patchRedirect, true, 36952);
        if (proxy.isSupported) {
            return (QuizServiceFactory) proxy.result;
        }
        return new QuizServiceFactory(sessionId, stimulateService, fsmHandler, quizRepository, coursewareService, messageService, pageService);
    }

    /**
     * Leaves the five BaseQuizManager fields unset, so a caller using this directly has to inject
     * them, as get() does.
     */
    public static QuizInfoBuilder newInstance(String sessionId, StimulateEntitySubscriber stimulateEntitySubscriber) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{sessionId, stimulateEntitySubscriber}, null, patchRedirect, true, 36953);
        if (proxy.isSupported) {
            return (QuizInfoBuilder) proxy.result;
        }
        return new QuizInfoBuilder(sessionId, stimulateEntitySubscriber);
    }
}
