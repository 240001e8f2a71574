/*
 * Builds LiveMaskViewModel objects for Dagger. The factory keeps one provider per dependency. Each
 * get() reads all four providers and passes their values to newInstance, which calls the view
 * model constructor. createViewModel, create and newInstance first ask the Robust PatchProxy
 * whether a patch installed in patchRedirect replaces them. Each runs its own body only when no
 * patch supports the call.
 */
package com.edu.classroom.teach.component.mask.trisplit.viewmodel;

import com.edu.classroom.base.ui.di.UiReleasable;
import com.edu.classroom.classgame.api.ClassGameService;
import com.edu.classroom.room.RoomStore;
import com.edu.classroom.stimulate.common.inject.StimulateGoldStore;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

public final class LiveMaskViewModelFactory implements Factory<LiveMaskViewModel> {
    /**
     * Static and null by default. When a Robust patch sets it, PatchProxy.proxy can send the
     * methods below to the patch instead of their bodies.
     */
    public static ChangeQuickRedirect patchRedirect;
    private final javax.inject.Provider<UiReleasable> commonComponentProvider;
    private final javax.inject.Provider<ClassGameService> gameManagerProvider;
    private final javax.inject.Provider<RoomStore> roomManagerProvider;
    private final javax.inject.Provider<StimulateGoldStore> stimulateManagerProvider;

    /**
     * Parameters come in this order: gold store, room, UI releasable, game service. create and
     * newInstance keep the same order, which differs from the order the fields are declared in.
     */
    public LiveMaskViewModelFactory(javax.inject.Provider<StimulateGoldStore> stimulateManagerProvider, javax.inject.Provider<RoomStore> roomManagerProvider, javax.inject.Provider<UiReleasable> commonComponentProvider, javax.inject.Provider<ClassGameService> gameManagerProvider) {
        this.stimulateManagerProvider = stimulateManagerProvider;
        this.roomManagerProvider = roomManagerProvider;
        this.commonComponentProvider = commonComponentProvider;
        this.gameManagerProvider = gameManagerProvider;
    }

    @Override // javax.inject.Provider
    public LiveMaskViewModel get() {
        return createViewModel();
    }

    public LiveMaskViewModel createViewModel() {
        // A patch that supports this call returns its own view model, and then none of the four
        // providers is read.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 42551);
        if (proxy.isSupported) {
            return (LiveMaskViewModel) proxy.result;
        }
        // The providers are read again on each call. Whether two view models share a store or
        // service depends on how each provider is scoped, not on this factory.
        return newInstance(this.stimulateManagerProvider.get(), this.roomManagerProvider.get(), this.commonComponentProvider.get(), this.gameManagerProvider.get());
    }

    public static LiveMaskViewModelFactory create(javax.inject.Provider<StimulateGoldStore> stimulateManagerProvider, javax.inject.Provider<RoomStore> roomManagerProvider, javax.inject.Provider<UiReleasable> commonComponentProvider, javax.inject.Provider<ClassGameService> gameManagerProvider) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{stimulateManagerProvider, roomManagerProvider, commonComponentProvider, gameManagerProvider}, null, patchRedirect, true, 42552);
        if (proxy.isSupported) {
            return (LiveMaskViewModelFactory) proxy.result;
        }
        return new LiveMaskViewModelFactory(stimulateManagerProvider, roomManagerProvider, commonComponentProvider, gameManagerProvider);
    }

    /**
     * Static, so a caller with already-resolved dependencies can build the view model without a
     * factory instance. The proxy's argument array follows this parameter order.
     */
    public static LiveMaskViewModel newInstance(StimulateGoldStore stimulateGoldStore, RoomStore roomStore, UiReleasable uiReleasable, ClassGameService classGameService) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{stimulateGoldStore, roomStore, uiReleasable, classGameService}, null, patchRedirect, true, 42553);
        if (proxy.isSupported) {
            return (LiveMaskViewModel) proxy.result;
        }
        return new LiveMaskViewModel(stimulateGoldStore, roomStore, uiReleasable, classGameService);
    }
}
