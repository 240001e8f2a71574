/*
 * Assembles InteractionStatusModel from seven collaborators: quiz, class video view state, class
 * game, mic state machine, envelope store, chat and follow controller. Dagger reaches it through
 * get, which calls provideModel. That method resolves every provider and hands the values, in one
 * fixed order, to the static createModel, which constructs the model. The same order runs through
 * the fields, the constructor, create, createModel and the PatchProxy argument arrays, so changing
 * one position means changing all five. Every working method first offers itself to PatchProxy via
 * the static patchRedirect.
 */
package com.edu.classroom.im.ui.group.half.model;

import com.edu.classroom.MicFsmManager;
import com.edu.classroom.classgame.api.ClassGameService;
import com.edu.classroom.classvideo.api.VideoViewState;
import com.edu.classroom.envelope.manager.EnvelopeStore;
import com.edu.classroom.follow.control.FollowController;
import com.edu.classroom.im.api.ChatService;
import com.edu.classroom.quiz.api.QuizService2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

/**
 * Dagger factory for {@link InteractionStatusModel}.
 */
public final class MultiSourceModelFactory implements Factory<InteractionStatusModel> {
    /**
     * One static redirect for the whole class, read by both instance and static methods.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Seven providers, one per InteractionStatusModel constructor argument; none is checked for
     * null here, so a null provider fails only when provideModel calls get on it.
     */
    private final javax.inject.Provider<QuizService2> quizProvider;
    private final javax.inject.Provider<VideoViewState> classVideoProvider;
    private final javax.inject.Provider<ClassGameService> classGameProvider;
    private final javax.inject.Provider<MicFsmManager> roomProvider;
    private final javax.inject.Provider<EnvelopeStore> envelopeProvider;
    private final javax.inject.Provider<ChatService> imApiProvider;
    private final javax.inject.Provider<FollowController> followProvider;

    @Override
    public InteractionStatusModel get() {
        return provideModel();
    }

    public MultiSourceModelFactory(final javax.inject.Provider<QuizService2> quizProvider,
            final javax.inject.Provider<VideoViewState> classVideoProvider,
            final javax.inject.Provider<ClassGameService> classGameProvider,
            final javax.inject.Provider<MicFsmManager> roomProvider,
            final javax.inject.Provider<EnvelopeStore> envelopeProvider,
            final javax.inject.Provider<ChatService> imApiProvider,
            final javax.inject.Provider<FollowController> followProvider) {
        // The constructor only stores the providers; nothing is resolved until provideModel runs,
        // so creating the factory has no effect on the services.
        this.quizProvider = quizProvider;
        this.classVideoProvider = classVideoProvider;
        this.classGameProvider = classGameProvider;
        this.roomProvider = roomProvider;
        this.envelopeProvider = envelopeProvider;
        this.imApiProvider = imApiProvider;
        this.followProvider = followProvider;
    }

    public InteractionStatusModel provideModel() {
        // The instance path passes this with an empty argument array; the static paths below pass
        // null with their arguments.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 32299);
        if (proxyResult.isSupported) {
            return (InteractionStatusModel)proxyResult.result;
        }
        // Java evaluates these arguments left to right, so quizProvider is resolved first and
        // followProvider last; if one get throws, the providers after it are never called and no
        // model is built.
        return createModel(quizProvider.get(), classVideoProvider.get(), classGameProvider.get(), roomProvider.get(), envelopeProvider.get(), imApiProvider.get(), followProvider.get());
    }

    public static MultiSourceModelFactory create(
            final javax.inject.Provider<QuizService2> quizProvider,
            final javax.inject.Provider<VideoViewState> classVideoProvider,
            final javax.inject.Provider<ClassGameService> classGameProvider,
            final javax.inject.Provider<MicFsmManager> roomProvider,
            final javax.inject.Provider<EnvelopeStore> envelopeProvider,
            final javax.inject.Provider<ChatService> imApiProvider,
            final javax.inject.Provider<FollowController> followProvider) {
        // The array lists the providers in parameter order, so a redirect that reads them by
        // position sees quiz at index 0 and follow at index 6.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{quizProvider, classVideoProvider, classGameProvider, roomProvider, envelopeProvider, imApiProvider, followProvider}, null, patchRedirect, true, 32300);
        if (proxyResult.isSupported) {
            return (MultiSourceModelFactory)proxyResult.result;
        }
        return new MultiSourceModelFactory(quizProvider, classVideoProvider, classGameProvider, roomProvider, envelopeProvider, imApiProvider, followProvider);
    }

    /**
     * Receives already resolved services; callers holding instances can use this directly and skip
     * the providers.
     */
    public static InteractionStatusModel createModel(
            final QuizService2 quizService2, final VideoViewState classVideoService,
            final ClassGameService classGameService, final MicFsmManager roomService,
            final EnvelopeStore envelopeService, final ChatService imApiService,
            final FollowController followController) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{quizService2, classVideoService, classGameService, roomService, envelopeService, imApiService, followController}, null, patchRedirect, true, 32301);
        if (proxyResult.isSupported) {
            return (InteractionStatusModel)proxyResult.result;
        }
        // Arguments are forwarded in the order received, so a caller that swaps two values of the
        // same type, which the compiler cannot catch, passes them into the wrong constructor
        // slots.
        return new InteractionStatusModel(quizService2, classVideoService, classGameService, roomService, envelopeService, imApiService, followController);
    }
}
