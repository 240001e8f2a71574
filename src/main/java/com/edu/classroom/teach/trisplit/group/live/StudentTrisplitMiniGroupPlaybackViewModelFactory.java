/*
 * Builds a StudentTrisplitMiniGroupPlaybackViewModel from ten providers. Two of them supply plain
 * values, a room id string and a start time, rather than services. create makes the factory, get
 * and createViewModel resolve every provider again on each call, and newViewModel passes the
 * results to the view model constructor. Each of the three methods first calls PatchProxy.proxy
 * and returns that result instead whenever it reports isSupported. Unlike the live factory, this
 * one has no providers for QuizService2, GroupingManager, MediaDataState, OnEnabledChangedListener
 * or StimulateEntitySubscriber, and it takes SyncVideoManager, PlaybackWrapperRegistry and
 * QuizPanelApi instead.
 */
package com.edu.classroom.teach.trisplit.group.live;

import com.edu.classroom.context.PlaybackWrapperRegistry;
import com.edu.classroom.core.lag.LagMonitor;
import com.edu.classroom.follow.control.FollowController;
import com.edu.classroom.page.api.PageManager;
import com.edu.classroom.playback.SyncVideoManager;
import com.edu.classroom.quiz.ui.callback.QuizPanelApi;
import com.edu.classroom.room.RoomStore;
import com.edu.classroom.tools.api.provider.MarkProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class StudentTrisplitMiniGroupPlaybackViewModelFactory implements Factory {
    /**
     * This static field is shared by all instances and passed into every PatchProxy.proxy call in
     * the class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final Provider<PlaybackWrapperRegistry> commonManager;
    private final Provider<FollowController> followManager;
    private final Provider<LagMonitor> lagManager;
    private final Provider<MarkProvider> toolsProvider;
    private final Provider<PageManager> pageManager;
    private final Provider<SyncVideoManager> playbackManager;
    private final Provider<QuizPanelApi> quizUiManager;
    private final Provider<RoomStore> roomManager;
    /**
     * The room id and start time are read through providers like the services are, so their values
     * are fixed only when createViewModel runs, not when the factory is built.
     */
    private final Provider<String> roomId;
    /**
     * This is a boxed Long; createViewModel unboxes it with longValue, so a provider that returns
     * null makes that call throw NullPointerException.
     */
    private final Provider<Long> startTime;

    @Override // javax.inject.Provider
    public Object get() {
        return createViewModel();
    }

    /**
     * Keeps the providers unresolved. The two value providers come first, matching the leading
     * parameters of newViewModel and of the view model constructor.
     */
    public StudentTrisplitMiniGroupPlaybackViewModelFactory(Provider<String> roomId, Provider<Long> startTime, Provider<RoomStore> roomManager, Provider<PageManager> pageManager, Provider<SyncVideoManager> playbackManager, Provider<PlaybackWrapperRegistry> commonManager, Provider<MarkProvider> toolsProvider, Provider<FollowController> followManager, Provider<QuizPanelApi> quizUiManager, Provider<LagMonitor> lagManager) {
        this.roomId = roomId;
        this.startTime = startTime;
        this.roomManager = roomManager;
        this.pageManager = pageManager;
        this.playbackManager = playbackManager;
        this.commonManager = commonManager;
        this.toolsProvider = toolsProvider;
        this.followManager = followManager;
        this.quizUiManager = quizUiManager;
        this.lagManager = lagManager;
    }

    public StudentTrisplitMiniGroupPlaybackViewModel createViewModel() {
        // The instance call passes an empty argument array, this and false; the static methods
        // below pass null and true.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44688);
        if (proxy.isSupported) {
            return (StudentTrisplitMiniGroupPlaybackViewModel) proxy.result;
        }
        // Every provider is asked once per call. All ten argument types differ, so an argument in
        // the wrong position fails to compile rather than reaching the wrong parameter.
        return newViewModel(this.roomId.get(), this.startTime.get().longValue(), this.roomManager.get(), this.pageManager.get(), this.playbackManager.get(), this.commonManager.get(), this.toolsProvider.get(), this.followManager.get(), this.quizUiManager.get(), this.lagManager.get());
    }

    public static StudentTrisplitMiniGroupPlaybackViewModelFactory create(Provider<String> roomId, Provider<Long> startTime, Provider<RoomStore> roomManager, Provider<PageManager> pageManager, Provider<SyncVideoManager> playbackManager, Provider<PlaybackWrapperRegistry> commonManager, Provider<MarkProvider> toolsProvider, Provider<FollowController> followManager, Provider<QuizPanelApi> quizUiManager, Provider<LagMonitor> lagManager) {
        // No instance exists yet, so null takes the target position and the providers themselves
        // are the proxy arguments.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{roomId, startTime, roomManager, pageManager, playbackManager, commonManager, toolsProvider, followManager, quizUiManager, lagManager}, null, changeQuickRedirect, true, 44689);
        return proxy.isSupported ? (StudentTrisplitMiniGroupPlaybackViewModelFactory) proxy.result : new StudentTrisplitMiniGroupPlaybackViewModelFactory(roomId, startTime, roomManager, pageManager, playbackManager, commonManager, toolsProvider, followManager, quizUiManager, lagManager);
    }

    public static StudentTrisplitMiniGroupPlaybackViewModel newViewModel(String roomId, long startTime, RoomStore roomManager, PageManager pageManager, SyncVideoManager playbackManager, PlaybackWrapperRegistry commonManager, MarkProvider toolsProvider, FollowController followManager, QuizPanelApi quizUiManager, LagMonitor lagManager) {
        // startTime is a primitive long, so it is wrapped in a new Long to fit the Object array
        // the proxy takes. The constructor call below still receives the primitive value.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{roomId, new Long(startTime), roomManager, pageManager, playbackManager, commonManager, toolsProvider, followManager, quizUiManager, lagManager}, null, changeQuickRedirect, true, 44690);
        return proxy.isSupported ? (StudentTrisplitMiniGroupPlaybackViewModel) proxy.result : new StudentTrisplitMiniGroupPlaybackViewModel(roomId, startTime, roomManager, pageManager, playbackManager, commonManager, toolsProvider, followManager, quizUiManager, lagManager);
    }
}
