/*
 * Builds HalfGroupStudentChatViewModel from eleven injected collaborators, among them the
 * HalfGroupChatViewModel that RepositoryFactory can supply and a GroupFlagSource that both
 * factories request. A request flows from get into provideViewModel, which resolves every provider
 * and passes the values to the static createViewModel, the only place the view model is
 * constructed. The eleven values keep the same order in the fields, the constructor, create,
 * createViewModel and the PatchProxy argument arrays, so adding or reordering a dependency means
 * editing all of them together. Each working method first gives PatchProxy, via the static
 * patchRedirect, the chance to answer the call itself.
 */
package com.edu.classroom.im.ui.group.half.viewmodel;

import com.edu.classroom.asr.AsrController2;
import com.edu.classroom.im.api.ChatService;
import com.edu.classroom.im.ui.group.half.model.CacheSource;
import com.edu.classroom.im.ui.group.half.model.HalfGroupChatViewModel;
import com.edu.classroom.im.ui.group.model.GroupFlagSource;
import com.edu.classroom.im.ui.group.model.GroupMemberSource;
import com.edu.classroom.im.ui.group.model.GroupPanelController;
import com.edu.classroom.im.ui.group.viewmodel.GroupToolController;
import com.edu.classroom.im.ui.state.ImStateSource;
import com.edu.classroom.quiz.api.QuizService2;
import com.edu.classroom.tools.message.NoticeRegistry;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

/**
 * Dagger factory for {@link HalfGroupStudentChatViewModel}.
 */
public final class HalfGroupStudentChatViewModelFactory implements Factory<HalfGroupStudentChatViewModel> {

    /**
     * A single static redirect serves both the instance path and the two static methods.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Provider names do not always match what they supply: toolsProvider yields the NoticeRegistry
     * that arrives as fsmContextRegistry, and groupModelProvider yields a GroupMemberSource; the
     * fields are tied to constructor parameters by position, not by name.
     */
    private final javax.inject.Provider<GroupToolController> groupViewModelProvider;
    private final javax.inject.Provider<ImStateSource> imBridgeProvider;
    /**
     * A Provider of HalfGroupChatViewModel; a RepositoryFactory instance fits here because Factory
     * extends Provider, and then every resolution builds a new HalfGroupChatViewModel.
     */
    private final javax.inject.Provider<HalfGroupChatViewModel> repositoryProvider;
    private final javax.inject.Provider<GroupMemberSource> groupModelProvider;
    private final javax.inject.Provider<ChatService> imApiProvider;
    private final javax.inject.Provider<CacheSource> chatStateProvider;
    private final javax.inject.Provider<GroupFlagSource> groupStateProvider;
    private final javax.inject.Provider<AsrController2> asrProvider;
    private final javax.inject.Provider<GroupPanelController> groupDataProvider;
    private final javax.inject.Provider<NoticeRegistry> toolsProvider;
    private final javax.inject.Provider<QuizService2> quizProvider;

    @Override
    public HalfGroupStudentChatViewModel get() {
        return provideViewModel();
    }

    public HalfGroupStudentChatViewModelFactory(
            final javax.inject.Provider<GroupToolController> groupViewModelProvider,
            final javax.inject.Provider<ImStateSource> imBridgeProvider,
            final javax.inject.Provider<HalfGroupChatViewModel> repositoryProvider,
            final javax.inject.Provider<GroupMemberSource> groupModelProvider,
            final javax.inject.Provider<ChatService> imApiProvider,
            final javax.inject.Provider<CacheSource> chatStateProvider,
            final javax.inject.Provider<GroupFlagSource> groupStateProvider,
            final javax.inject.Provider<AsrController2> asrProvider,
            final javax.inject.Provider<GroupPanelController> groupDataProvider,
            final javax.inject.Provider<NoticeRegistry> toolsProvider,
            final javax.inject.Provider<QuizService2> quizProvider) {
        // Only references are stored; no provider is resolved yet, so a factory can exist before
        // its dependencies are ready.
        this.groupViewModelProvider = groupViewModelProvider;
        this.imBridgeProvider = imBridgeProvider;
        this.repositoryProvider = repositoryProvider;
        this.groupModelProvider = groupModelProvider;
        this.imApiProvider = imApiProvider;
        this.chatStateProvider = chatStateProvider;
        this.groupStateProvider = groupStateProvider;
        this.asrProvider = asrProvider;
        this.groupDataProvider = groupDataProvider;
        this.toolsProvider = toolsProvider;
        this.quizProvider = quizProvider;
    }

    public HalfGroupStudentChatViewModel provideViewModel() {
        // An empty argument array and the receiver this mark the instance path; the static paths
        // pass null and their parameters.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 32338);
        if (proxyResult.isSupported) {
            return (HalfGroupStudentChatViewModel)proxyResult.result;
        }
        // Arguments are evaluated left to right, so groupViewModelProvider is resolved first and
        // quizProvider last; if, say, asrProvider throws, the three providers after it are never
        // asked and no view model is created.
        return createViewModel(groupViewModelProvider.get(), imBridgeProvider.get(), repositoryProvider.get(), groupModelProvider.get(), imApiProvider.get(), chatStateProvider.get(), groupStateProvider.get(), asrProvider.get(), groupDataProvider.get(), toolsProvider.get(), quizProvider.get());
    }

    public static HalfGroupStudentChatViewModelFactory create(
            final javax.inject.Provider<GroupToolController> groupViewModelProvider,
            final javax.inject.Provider<ImStateSource> imBridgeProvider,
            final javax.inject.Provider<HalfGroupChatViewModel> repositoryProvider,
            final javax.inject.Provider<GroupMemberSource> groupModelProvider,
            final javax.inject.Provider<ChatService> imApiProvider,
            final javax.inject.Provider<CacheSource> chatStateProvider,
            final javax.inject.Provider<GroupFlagSource> groupStateProvider,
            final javax.inject.Provider<AsrController2> asrProvider,
            final javax.inject.Provider<GroupPanelController> groupDataProvider,
            final javax.inject.Provider<NoticeRegistry> toolsProvider,
            final javax.inject.Provider<QuizService2> quizProvider) {
        // The argument array keeps declaration order, so a redirect reading by index finds the
        // GroupToolController provider at 0 and the QuizService2 provider at 10.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{groupViewModelProvider, imBridgeProvider, repositoryProvider, groupModelProvider, imApiProvider, chatStateProvider, groupStateProvider, asrProvider, groupDataProvider, toolsProvider, quizProvider}, null, patchRedirect, true, 32339);
        if (proxyResult.isSupported) {
            return (HalfGroupStudentChatViewModelFactory)proxyResult.result;
        }
        // Equivalent to calling the constructor directly when no redirect claims the call.
        return new HalfGroupStudentChatViewModelFactory(groupViewModelProvider, imBridgeProvider, repositoryProvider, groupModelProvider, imApiProvider, chatStateProvider, groupStateProvider, asrProvider, groupDataProvider, toolsProvider, quizProvider);
    }

    /**
     * Takes resolved values rather than providers, so callers that already hold the instances can
     * build the view model without going through the factory.
     */
    public static HalfGroupStudentChatViewModel createViewModel(
            final GroupToolController groupViewModel, final ImStateSource imBridge,
            final HalfGroupChatViewModel repository, final GroupMemberSource groupModel,
            final ChatService imApiService, final CacheSource chatStateSource,
            final GroupFlagSource groupStateSource, final AsrController2 asrController,
            final GroupPanelController groupDataSource,
            final NoticeRegistry fsmContextRegistry, final QuizService2 quizService) {
        // All eleven values go into the array positionally, matching the constructor call below.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{groupViewModel, imBridge, repository, groupModel, imApiService, chatStateSource, groupStateSource, asrController, groupDataSource, fsmContextRegistry, quizService}, null, patchRedirect, true, 32340);
        if (proxyResult.isSupported) {
            return (HalfGroupStudentChatViewModel)proxyResult.result;
        }
        // Values reach the constructor in the order received with no null checks; because
        // ChatService, QuizService2 and the group types are passed side by side, a misordered call
        // fails at compile time only where the types differ.
        return new HalfGroupStudentChatViewModel(groupViewModel, imBridge, repository, groupModel, imApiService, chatStateSource, groupStateSource, asrController, groupDataSource, fsmContextRegistry, quizService);
    }
}
