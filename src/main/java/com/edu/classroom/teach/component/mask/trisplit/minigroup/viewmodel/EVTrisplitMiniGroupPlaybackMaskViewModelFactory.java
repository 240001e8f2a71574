/*
 * Builds EVTrisplitMiniGroupPlaybackMaskViewModel from four providers: a room store, a class game
 * service, a UI releasable and a sync video manager. The constructor or the static create method
 * stores the providers. get resolves each provider once per call and passes the values to
 * newInstance, which invokes the view model's constructor. All three methods first consult
 * PatchProxy with the static changeQuickRedirect field and return its result when isSupported is
 * true, skipping their own body.
 */
package com.edu.classroom.teach.component.mask.trisplit.minigroup.viewmodel;

import com.edu.classroom.base.ui.di.UiReleasable;
import com.edu.classroom.classgame.api.ClassGameService;
import com.edu.classroom.playback.SyncVideoManager;
import com.edu.classroom.room.RoomStore;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class EVTrisplitMiniGroupPlaybackMaskViewModelFactory implements Factory<EVTrisplitMiniGroupPlaybackMaskViewModel> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final Provider<RoomStore> roomStoreProvider;
    private final Provider<ClassGameService> classGameServiceProvider;
    private final Provider<UiReleasable> uiReleasableProvider;
    private final Provider<SyncVideoManager> syncVideoManagerProvider;

    public EVTrisplitMiniGroupPlaybackMaskViewModelFactory(Provider<RoomStore> roomStoreProvider, Provider<ClassGameService> classGameServiceProvider, Provider<UiReleasable> uiReleasableProvider, Provider<SyncVideoManager> syncVideoManagerProvider) {
        this.roomStoreProvider = roomStoreProvider;
        this.classGameServiceProvider = classGameServiceProvider;
        this.uiReleasableProvider = uiReleasableProvider;
        this.syncVideoManagerProvider = syncVideoManagerProvider;
    }

    @Override // javax.inject.Provider
    public EVTrisplitMiniGroupPlaybackMaskViewModel get() {
        // A supported patch result skips every provider. Otherwise the four providers are called
        // in declaration order, and each get returns a newly constructed view model, with no
        // caching between calls.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42534);
        return result.isSupported ? (EVTrisplitMiniGroupPlaybackMaskViewModel) result.result : newInstance(this.roomStoreProvider.get(), this.classGameServiceProvider.get(), this.uiReleasableProvider.get(), this.syncVideoManagerProvider.get());
    }

    public static EVTrisplitMiniGroupPlaybackMaskViewModelFactory create(Provider<RoomStore> roomStoreProvider, Provider<ClassGameService> classGameServiceProvider, Provider<UiReleasable> uiReleasableProvider, Provider<SyncVideoManager> syncVideoManagerProvider) {
        // The argument array lists the four providers in parameter order, matching the constructor
        // call in the unpatched branch.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{roomStoreProvider, classGameServiceProvider, uiReleasableProvider, syncVideoManagerProvider}, null, changeQuickRedirect, true, 42535);
        return result.isSupported ? (EVTrisplitMiniGroupPlaybackMaskViewModelFactory) result.result : new EVTrisplitMiniGroupPlaybackMaskViewModelFactory(roomStoreProvider, classGameServiceProvider, uiReleasableProvider, syncVideoManagerProvider);
    }

    public static EVTrisplitMiniGroupPlaybackMaskViewModel newInstance(RoomStore roomStore, ClassGameService classGameService, UiReleasable uiReleasable, SyncVideoManager syncVideoManager) {
        // Unlike the live factory, no user controller, gold store or mic state manager is passed
        // here. The sync video manager is the only dependency this playback model takes that the
        // live one does not.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{roomStore, classGameService, uiReleasable, syncVideoManager}, null, changeQuickRedirect, true, 42536);
        return result.isSupported ? (EVTrisplitMiniGroupPlaybackMaskViewModel) result.result : new EVTrisplitMiniGroupPlaybackMaskViewModel(roomStore, classGameService, uiReleasable, syncVideoManager);
    }
}
