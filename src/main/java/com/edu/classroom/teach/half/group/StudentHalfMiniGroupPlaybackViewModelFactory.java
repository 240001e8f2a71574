/*
 * Builds StudentHalfMiniGroupPlaybackViewModel objects for Dagger from ten providers. Besides a
 * String and a Long provider, these are the room store, page manager, synced video manager,
 * playback wrapper registry, mark provider, quiz panel API, stage state controller and lag
 * monitor. get() defers to createViewModel, which reads every provider in constructor order,
 * unboxes the Long and passes everything to the static newInstance, where the constructor runs.
 * createViewModel, create and newInstance each ask the Robust PatchProxy first and return a
 * supporting patch's result instead of their own.
 */
package com.edu.classroom.teach.half.group;

import com.edu.classroom.StageStateController;
import com.edu.classroom.context.PlaybackWrapperRegistry;
import com.edu.classroom.core.lag.LagMonitor;
import com.edu.classroom.page.api.PageManager;
import com.edu.classroom.playback.SyncVideoManager;
import com.edu.classroom.quiz.ui.callback.QuizPanelApi;
import com.edu.classroom.room.RoomStore;
import com.edu.classroom.tools.api.provider.MarkProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

public final class StudentHalfMiniGroupPlaybackViewModelFactory implements Factory<StudentHalfMiniGroupPlaybackViewModel> {
    /**
     * Null by default. A Robust patch that assigns it can redirect the three proxied methods
     * below.
     */
    public static ChangeQuickRedirect patchRedirect;
    private final javax.inject.Provider<PlaybackWrapperRegistry> playbackWrapperRegistryProvider;
    /**
     * configProvider supplies a StageStateController. The pairing comes from the constructor's
     * ninth parameter, not from the field name.
     */
    private final javax.inject.Provider<StageStateController> configProvider;
    private final javax.inject.Provider<LagMonitor> lagMonitorProvider;
    /**
     * Supplies the boxed long for newInstance's second parameter. createViewModel unboxes it, so
     * the provider has to return a non-null Long.
     */
    private final javax.inject.Provider<Long> longProvider;
    private final javax.inject.Provider<PageManager> pageManagerProvider;
    private final javax.inject.Provider<SyncVideoManager> playbackManagerProvider;
    private final javax.inject.Provider<QuizPanelApi> quizUiManagerProvider;
    private final javax.inject.Provider<RoomStore> roomManagerProvider;
    /**
     * Supplies the first constructor argument. Unlike the Long, a null String is passed on
     * unchanged.
     */
    private final javax.inject.Provider<String> stringProvider;
    private final javax.inject.Provider<MarkProvider> toolsProviderProvider;

    /**
     * Ten arguments in constructor order, with String and Long first. create forwards them in the
     * same order, and createViewModel reads the providers in that order too.
     */
    public StudentHalfMiniGroupPlaybackViewModelFactory(javax.inject.Provider<String> stringProvider, javax.inject.Provider<Long> longProvider, javax.inject.Provider<RoomStore> roomManagerProvider, javax.inject.Provider<PageManager> pageManagerProvider, javax.inject.Provider<SyncVideoManager> playbackManagerProvider, javax.inject.Provider<PlaybackWrapperRegistry> playbackWrapperRegistryProvider, javax.inject.Provider<MarkProvider> toolsProviderProvider, javax.inject.Provider<QuizPanelApi> quizUiManagerProvider, javax.inject.Provider<StageStateController> configProvider, javax.inject.Provider<LagMonitor> lagMonitorProvider) {
        this.stringProvider = stringProvider;
        this.longProvider = longProvider;
        this.roomManagerProvider = roomManagerProvider;
        this.pageManagerProvider = pageManagerProvider;
        this.playbackManagerProvider = playbackManagerProvider;
        this.playbackWrapperRegistryProvider = playbackWrapperRegistryProvider;
        this.toolsProviderProvider = toolsProviderProvider;
        this.quizUiManagerProvider = quizUiManagerProvider;
        this.configProvider = configProvider;
        this.lagMonitorProvider = lagMonitorProvider;
    }

    /**
     * Factory extends javax.inject.Provider. This method only forwards to createViewModel.
     */
    @Override // javax.inject.Provider
    public StudentHalfMiniGroupPlaybackViewModel get() {
        return createViewModel();
    }

    public StudentHalfMiniGroupPlaybackViewModel createViewModel() {
        // Passing this and false marks an instance call to Robust. A supporting patch returns its
        // view model, and then no provider is read.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 44011);
        if (proxy.isSupported) {
            return (StudentHalfMiniGroupPlaybackViewModel) proxy.result;
        }
        // longValue() throws NullPointerException if the Long provider yields null, before any
        // view model is built. Every provider is read anew on each call.
        return newInstance(this.stringProvider.get(), this.longProvider.get().longValue(), this.roomManagerProvider.get(), this.pageManagerProvider.get(), this.playbackManagerProvider.get(), this.playbackWrapperRegistryProvider.get(), this.toolsProviderProvider.get(), this.quizUiManagerProvider.get(), this.configProvider.get(), this.lagMonitorProvider.get());
    }

    /**
     * A supporting patch may hand back its own factory. Otherwise a new factory wraps the ten
     * providers without reading any of them.
     */
    public static StudentHalfMiniGroupPlaybackViewModelFactory create(javax.inject.Provider<String> stringProvider, javax.inject.Provider<Long> longProvider, javax.inject.Provider<RoomStore> roomManagerProvider, javax.inject.Provider<PageManager> pageManagerProvider, javax.inject.Provider<SyncVideoManager> playbackManagerProvider, javax.inject.Provider<PlaybackWrapperRegistry> playbackWrapperRegistryProvider, javax.inject.Provider<MarkProvider> toolsProviderProvider, javax.inject.Provider<QuizPanelApi> quizUiManagerProvider, javax.inject.Provider<StageStateController> configProvider, javax.inject.Provider<LagMonitor> lagMonitorProvider) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{stringProvider, longProvider, roomManagerProvider, pageManagerProvider, playbackManagerProvider, playbackWrapperRegistryProvider, toolsProviderProvider, quizUiManagerProvider, configProvider, lagMonitorProvider}, null, patchRedirect, true, 44012);
        if (proxy.isSupported) {
            return (StudentHalfMiniGroupPlaybackViewModelFactory) proxy.result;
        }
        return new StudentHalfMiniGroupPlaybackViewModelFactory(stringProvider, longProvider, roomManagerProvider, pageManagerProvider, playbackManagerProvider, playbackWrapperRegistryProvider, toolsProviderProvider, quizUiManagerProvider, configProvider, lagMonitorProvider);
    }

    public static StudentHalfMiniGroupPlaybackViewModel newInstance(String str, long value, RoomStore roomStore, PageManager pageManager, SyncVideoManager syncVideoManager, PlaybackWrapperRegistry playbackWrapperRegistry, MarkProvider markProvider, QuizPanelApi quizPanelApi, StageStateController stageStateController, LagMonitor lagMonitor) {
        // The primitive long is boxed into a new Long because the proxy's argument array holds
        // only objects. The array keeps parameter order.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str, new Long(value), roomStore, pageManager, syncVideoManager, playbackWrapperRegistry, markProvider, quizPanelApi, stageStateController, lagMonitor}, null, patchRedirect, true, 44013);
        if (proxy.isSupported) {
            return (StudentHalfMiniGroupPlaybackViewModel) proxy.result;
        }
        // Reached only when no patch supports the call. The constructor receives exactly the
        // arguments given, including a possibly null String.
        return new StudentHalfMiniGroupPlaybackViewModel(str, value, roomStore, pageManager, syncVideoManager, playbackWrapperRegistry, markProvider, quizPanelApi, stageStateController, lagMonitor);
    }
}
