/*
 * Dagger factory that builds a PlaybackInteractiveQuizViewModel in two stages. First, four
 * dependencies go through the constructor via newViewModel. Then two more are set as fields
 * through PlaybackInteractiveQuizViewModelInjector. get delegates to createViewModel, and create
 * only stores the six providers. Each method first consults PatchProxy.proxy and returns its
 * result when isSupported is set, skipping the rest.
 */
package com.edu.classroom.quiz.ui;

import com.edu.classroom.context.PlaybackWrapperRegistry;
import com.edu.classroom.playback.SyncVideoManager;
import com.edu.classroom.quiz.api.QuizService2;
import com.edu.classroom.quiz.api.apiservice.TimeSyncService;
import com.edu.classroom.quiz.ui.callback.QuizPanelApi;
import com.edu.classroom.room.RoomStore;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PlaybackInteractiveQuizViewModelFactory implements Factory {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Supplies the TimeSyncService that ends up in the view model's messageProvider field rather
     * than in a constructor argument.
     */
    private final Provider<TimeSyncService> apiServiceProvider;
    private final Provider<PlaybackWrapperRegistry> commonProvider;
    private final Provider<SyncVideoManager> playbackProvider;
    private final Provider<QuizService2> quizApiProvider;
    private final Provider<RoomStore> roomProvider;
    /**
     * Supplies the QuizPanelApi injected as the view model's uiManager after construction.
     */
    private final Provider<QuizPanelApi> quizUiManagerProvider;

    @Override
    public Object get() {
        return createViewModel();
    }

    /**
     * The parameter order fixes which provider feeds which slot. The first four feed the
     * constructor and the last two feed field injection.
     */
    public PlaybackInteractiveQuizViewModelFactory(Provider<QuizService2> provider, Provider<PlaybackWrapperRegistry> provider2, Provider<RoomStore> provider3, Provider<SyncVideoManager> provider4, Provider<TimeSyncService> provider5, Provider<QuizPanelApi> provider6) {
        this.quizApiProvider = provider;
        this.commonProvider = provider2;
        this.roomProvider = provider3;
        this.playbackProvider = provider4;
        this.apiServiceProvider = provider5;
        this.quizUiManagerProvider = provider6;
    }

    public PlaybackInteractiveQuizViewModel createViewModel() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 37330);
        if (proxy.isSupported) {
            return (PlaybackInteractiveQuizViewModel) proxy.result;
        }
        // Only the constructor dependencies are fetched here. The factory has not yet set
        // messageProvider or uiManager at this point.
        PlaybackInteractiveQuizViewModel newViewModel = newViewModel(this.quizApiProvider.get(), this.commonProvider.get(), this.roomProvider.get(), this.playbackProvider.get());
        // Field injection has to follow construction because it writes into the instance created
        // above. The caller receives the view model only after both fields are set.
        PlaybackInteractiveQuizViewModelInjector.injectApiService(newViewModel, this.apiServiceProvider.get());
        PlaybackInteractiveQuizViewModelInjector.injectUiManager(newViewModel, this.quizUiManagerProvider.get());
        return newViewModel;
    }

    public static PlaybackInteractiveQuizViewModelFactory create(Provider<QuizService2> provider, Provider<PlaybackWrapperRegistry> provider2, Provider<RoomStore> provider3, Provider<SyncVideoManager> provider4, Provider<TimeSyncService> provider5, Provider<QuizPanelApi> provider6) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{provider, provider2, provider3, provider4, provider5, provider6}, null, patchRedirect, true, 37331);
        if (proxy.isSupported) {
            return (PlaybackInteractiveQuizViewModelFactory) proxy.result;
        }
        PlaybackInteractiveQuizViewModelFactory playbackInteractiveQuizViewModelFactory = new PlaybackInteractiveQuizViewModelFactory(provider, provider2, provider3, provider4, provider5, provider6);
        return playbackInteractiveQuizViewModelFactory;
    }

    /**
     * Builds the view model without the two field dependencies. A view model obtained directly
     * from here has no messageProvider or uiManager unless the caller injects them through
     * PlaybackInteractiveQuizViewModelInjector.
     */
    public static PlaybackInteractiveQuizViewModel newViewModel(QuizService2 quizService2, PlaybackWrapperRegistry playbackWrapperRegistry, RoomStore roomStore, SyncVideoManager syncVideoManager) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{quizService2, playbackWrapperRegistry, roomStore, syncVideoManager}, null, patchRedirect, true, 37332);
        if (proxy.isSupported) {
            return (PlaybackInteractiveQuizViewModel) proxy.result;
        }
        PlaybackInteractiveQuizViewModel playbackInteractiveQuizViewModel = new PlaybackInteractiveQuizViewModel(quizService2, playbackWrapperRegistry, roomStore, syncVideoManager);
        return playbackInteractiveQuizViewModel;
    }
}
