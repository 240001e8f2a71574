/*
 * Builds StudentHalfMiniGroupLiveViewModel objects for Dagger from eight providers: room store,
 * page manager, mark provider, enabled-change listener, stage state controller, video view state,
 * lag monitor and stimulate entity subscriber. get() goes through createViewModel, which reads
 * every provider in constructor order and passes the values to the static newInstance, where the
 * view model constructor runs. createViewModel, create and newInstance each consult the Robust
 * PatchProxy first. Whenever the installed patch supports that call, they return the patch's
 * result instead.
 */
package com.edu.classroom.teach.half.group;

import com.edu.classroom.OnEnabledChangedListener;
import com.edu.classroom.StageStateController;
import com.edu.classroom.classvideo.api.VideoViewState;
import com.edu.classroom.core.lag.LagMonitor;
import com.edu.classroom.page.api.PageManager;
import com.edu.classroom.room.RoomStore;
import com.edu.classroom.stimulate.control.StimulateEntitySubscriber;
import com.edu.classroom.tools.api.provider.MarkProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

public final class StudentHalfMiniGroupLiveViewModelFactory implements Factory<StudentHalfMiniGroupLiveViewModel> {
    /**
     * Null by default. A Robust patch that sets it lets PatchProxy.proxy redirect the three
     * proxied methods below.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * appProvider holds the StageStateController provider and configProvider holds the
     * OnEnabledChangedListener one. The constructor's parameter positions decide these pairings.
     */
    private final javax.inject.Provider<StageStateController> appProvider;
    private final javax.inject.Provider<VideoViewState> classVideoManagerProvider;
    private final javax.inject.Provider<OnEnabledChangedListener> configProvider;
    private final javax.inject.Provider<LagMonitor> lagMonitorProvider;
    private final javax.inject.Provider<PageManager> pageManagerProvider;
    private final javax.inject.Provider<RoomStore> roomManagerProvider;
    private final javax.inject.Provider<StimulateEntitySubscriber> stimulateManagerProvider;
    private final javax.inject.Provider<MarkProvider> toolsProviderProvider;

    /**
     * The eight arguments arrive in the order newInstance and the view model constructor expect,
     * and create forwards them unchanged. The fields are declared in a different, alphabetical
     * order.
     */
    public StudentHalfMiniGroupLiveViewModelFactory(javax.inject.Provider<RoomStore> roomManagerProvider, javax.inject.Provider<PageManager> pageManagerProvider, javax.inject.Provider<MarkProvider> toolsProviderProvider, javax.inject.Provider<OnEnabledChangedListener> configProvider, javax.inject.Provider<StageStateController> appProvider, javax.inject.Provider<VideoViewState> classVideoManagerProvider, javax.inject.Provider<LagMonitor> lagMonitorProvider, javax.inject.Provider<StimulateEntitySubscriber> stimulateManagerProvider) {
        this.roomManagerProvider = roomManagerProvider;
        this.pageManagerProvider = pageManagerProvider;
        this.toolsProviderProvider = toolsProviderProvider;
        this.configProvider = configProvider;
        this.appProvider = appProvider;
        this.classVideoManagerProvider = classVideoManagerProvider;
        this.lagMonitorProvider = lagMonitorProvider;
        this.stimulateManagerProvider = stimulateManagerProvider;
    }

    /**
     * Factory extends javax.inject.Provider, so component code obtains the view model through this
     * method. It adds nothing beyond createViewModel.
     */
    @Override // javax.inject.Provider
    public StudentHalfMiniGroupLiveViewModel get() {
        return createViewModel();
    }

    public StudentHalfMiniGroupLiveViewModel createViewModel() {
        // Passing this and false marks an instance method for Robust. The static create and
        // newInstance pass null and true instead.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 43817);
        if (proxy.isSupported) {
            return (StudentHalfMiniGroupLiveViewModel) proxy.result;
        }
        // All eight providers are read left to right in one expression on every call. Each call
        // therefore yields a new view model, while sharing of dependencies rests on how the
        // providers are scoped.
        return newInstance(this.roomManagerProvider.get(), this.pageManagerProvider.get(), this.toolsProviderProvider.get(), this.configProvider.get(), this.appProvider.get(), this.classVideoManagerProvider.get(), this.lagMonitorProvider.get(), this.stimulateManagerProvider.get());
    }

    /**
     * Static entry point that returns the factory. A supporting patch may return a different
     * factory object instead.
     */
    public static StudentHalfMiniGroupLiveViewModelFactory create(javax.inject.Provider<RoomStore> roomManagerProvider, javax.inject.Provider<PageManager> pageManagerProvider, javax.inject.Provider<MarkProvider> toolsProviderProvider, javax.inject.Provider<OnEnabledChangedListener> configProvider, javax.inject.Provider<StageStateController> appProvider, javax.inject.Provider<VideoViewState> classVideoManagerProvider, javax.inject.Provider<LagMonitor> lagMonitorProvider, javax.inject.Provider<StimulateEntitySubscriber> stimulateManagerProvider) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{roomManagerProvider, pageManagerProvider, toolsProviderProvider, configProvider, appProvider, classVideoManagerProvider, lagMonitorProvider, stimulateManagerProvider}, null, patchRedirect, true, 43818);
        if (proxy.isSupported) {
            return (StudentHalfMiniGroupLiveViewModelFactory) proxy.result;
        }
        return new StudentHalfMiniGroupLiveViewModelFactory(roomManagerProvider, pageManagerProvider, toolsProviderProvider, configProvider, appProvider, classVideoManagerProvider, lagMonitorProvider, stimulateManagerProvider);
    }

    public static StudentHalfMiniGroupLiveViewModel newInstance(RoomStore roomStore, PageManager pageManager, MarkProvider markProvider, OnEnabledChangedListener onEnabledChangedListener, StageStateController stageStateController, VideoViewState videoViewState, LagMonitor lagMonitor, StimulateEntitySubscriber stimulateEntitySubscriber) {
        // The dependencies are packed into an array in parameter order so a patch receives exactly
        // what the constructor would.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{roomStore, pageManager, markProvider, onEnabledChangedListener, stageStateController, videoViewState, lagMonitor, stimulateEntitySubscriber}, null, patchRedirect, true, 43819);
        if (proxy.isSupported) {
            return (StudentHalfMiniGroupLiveViewModel) proxy.result;
        }
        // Reached only when no patch supports the call. The constructor receives the eight
        // arguments unchanged, including any nulls.
        return new StudentHalfMiniGroupLiveViewModel(roomStore, pageManager, markProvider, onEnabledChangedListener, stageStateController, videoViewState, lagMonitor, stimulateEntitySubscriber);
    }
}
