/*
 * Builds a StudentTrisplitMiniGroupLiveViewModel from ten providers given once at construction. A
 * caller gets the factory through create. Each later get or createViewModel call pulls a fresh
 * value from every provider and hands the values to newViewModel, which calls the view model
 * constructor. Each of these three methods first calls PatchProxy.proxy, and whenever the returned
 * result reports isSupported, that result is returned in place of the normal path. The providers
 * are final and never reassigned, so one factory always draws from the same sources.
 */
package com.edu.classroom.teach.trisplit.group.live;

import com.edu.classroom.OnEnabledChangedListener;
import com.edu.classroom.classvideo.api.MediaDataState;
import com.edu.classroom.core.lag.LagMonitor;
import com.edu.classroom.follow.control.FollowController;
import com.edu.classroom.page.api.PageManager;
import com.edu.classroom.quiz.api.QuizService2;
import com.edu.classroom.room.RoomStore;
import com.edu.classroom.stimulate.control.StimulateEntitySubscriber;
import com.edu.classroom.tools.api.provider.MarkProvider;
import com.edu.classroom.tools.grouping.GroupingManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class StudentTrisplitMiniGroupLiveViewModelFactory implements Factory {
    /**
     * This static field is shared by every instance and passed into each PatchProxy.proxy call in
     * the class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The fields are declared in a different order from the constructor parameters; only the
     * argument order at each call site matters.
     */
    private final Provider<OnEnabledChangedListener> classroomContext;
    private final Provider<FollowController> followManager;
    private final Provider<GroupingManager> groupingManager;
    private final Provider<LagMonitor> lagManager;
    private final Provider<MarkProvider> toolsProvider;
    private final Provider<PageManager> pageManager;
    private final Provider<QuizService2> quizManager;
    private final Provider<RoomStore> roomManager;
    private final Provider<MediaDataState> classVideoManager;
    private final Provider<StimulateEntitySubscriber> stimulateManager;

    @Override // javax.inject.Provider
    public Object get() {
        return createViewModel();
    }

    /**
     * Stores each provider without calling it, so no dependency is resolved until createViewModel
     * runs.
     */
    public StudentTrisplitMiniGroupLiveViewModelFactory(Provider<RoomStore> roomManager, Provider<PageManager> pageManager, Provider<QuizService2> quizManager, Provider<MediaDataState> classVideoManager, Provider<MarkProvider> toolsProvider, Provider<FollowController> followManager, Provider<GroupingManager> groupingManager, Provider<OnEnabledChangedListener> classroomContext, Provider<LagMonitor> lagManager, Provider<StimulateEntitySubscriber> stimulateManager) {
        this.roomManager = roomManager;
        this.pageManager = pageManager;
        this.quizManager = quizManager;
        this.classVideoManager = classVideoManager;
        this.toolsProvider = toolsProvider;
        this.followManager = followManager;
        this.groupingManager = groupingManager;
        this.classroomContext = classroomContext;
        this.lagManager = lagManager;
        this.stimulateManager = stimulateManager;
    }

    public StudentTrisplitMiniGroupLiveViewModel createViewModel() {
        // As an instance call, this passes an empty argument array, this as the target and false,
        // whereas the static methods below pass null and true.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44501);
        if (proxy.isSupported) {
            return (StudentTrisplitMiniGroupLiveViewModel) proxy.result;
        }
        // Each provider is asked once per call, in the order of newViewModel's parameters. All ten
        // parameter types differ, so a misordered argument fails to compile instead of silently
        // swapping dependencies.
        return newViewModel(this.roomManager.get(), this.pageManager.get(), this.quizManager.get(), this.classVideoManager.get(), this.toolsProvider.get(), this.followManager.get(), this.groupingManager.get(), this.classroomContext.get(), this.lagManager.get(), this.stimulateManager.get());
    }

    public static StudentTrisplitMiniGroupLiveViewModelFactory create(Provider<RoomStore> roomManager, Provider<PageManager> pageManager, Provider<QuizService2> quizManager, Provider<MediaDataState> classVideoManager, Provider<MarkProvider> toolsProvider, Provider<FollowController> followManager, Provider<GroupingManager> groupingManager, Provider<OnEnabledChangedListener> classroomContext, Provider<LagMonitor> lagManager, Provider<StimulateEntitySubscriber> stimulateManager) {
        // No factory instance exists yet, so null stands in the target position, and the ten
        // providers themselves are the proxy arguments.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{roomManager, pageManager, quizManager, classVideoManager, toolsProvider, followManager, groupingManager, classroomContext, lagManager, stimulateManager}, null, changeQuickRedirect, true, 44502);
        return proxy.isSupported ? (StudentTrisplitMiniGroupLiveViewModelFactory) proxy.result : new StudentTrisplitMiniGroupLiveViewModelFactory(roomManager, pageManager, quizManager, classVideoManager, toolsProvider, followManager, groupingManager, classroomContext, lagManager, stimulateManager);
    }

    public static StudentTrisplitMiniGroupLiveViewModel newViewModel(RoomStore roomManager, PageManager pageManager, QuizService2 quizManager, MediaDataState classVideoManager, MarkProvider toolsProvider, FollowController followManager, GroupingManager groupingManager, OnEnabledChangedListener classroomContext, LagMonitor lagManager, StimulateEntitySubscriber stimulateManager) {
        // Same proxy check as create, but the proxy receives the resolved dependencies instead of
        // their providers. Without a proxy result, the dependencies go to the view model
        // constructor in the same order.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{roomManager, pageManager, quizManager, classVideoManager, toolsProvider, followManager, groupingManager, classroomContext, lagManager, stimulateManager}, null, changeQuickRedirect, true, 44503);
        return proxy.isSupported ? (StudentTrisplitMiniGroupLiveViewModel) proxy.result : new StudentTrisplitMiniGroupLiveViewModel(roomManager, pageManager, quizManager, classVideoManager, toolsProvider, followManager, groupingManager, classroomContext, lagManager, stimulateManager);
    }
}
