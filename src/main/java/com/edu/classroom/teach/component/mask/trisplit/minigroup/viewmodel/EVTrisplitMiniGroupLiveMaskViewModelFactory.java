/*
 * Builds EVTrisplitMiniGroupLiveMaskViewModel from six providers: a room store, a gold store, a
 * user controller, a class game service, a UI releasable and a mic state manager. create or the
 * constructor stores the providers. get then pulls one value from each provider and hands them to
 * newInstance, which calls the view model's constructor. Each of the three methods first asks
 * PatchProxy whether a replacement is supported and, if so, returns that result instead of running
 * the body below. The only shared state is the static changeQuickRedirect field passed to each
 * PatchProxy call.
 */
package com.edu.classroom.teach.component.mask.trisplit.minigroup.viewmodel;

import com.edu.classroom.base.ui.di.UiReleasable;
import com.edu.classroom.classgame.api.ClassGameService;
import com.edu.classroom.MicFsmManager;
import com.edu.classroom.room.RoomStore;
import com.edu.classroom.stimulate.common.inject.StimulateGoldStore;
import com.edu.classroom.user.api.UserController;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class EVTrisplitMiniGroupLiveMaskViewModelFactory implements Factory<EVTrisplitMiniGroupLiveMaskViewModel> {
    /**
     * This field is public and static, holds null until something assigns it, and is handed to
     * every PatchProxy call in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The providers are held rather than resolved, so each get call asks them again instead of
     * reusing values taken at construction.
     */
    private final Provider<RoomStore> roomStoreProvider;
    private final Provider<StimulateGoldStore> stimulateGoldStoreProvider;
    private final Provider<UserController> userControllerProvider;
    private final Provider<ClassGameService> classGameServiceProvider;
    private final Provider<UiReleasable> uiReleasableProvider;
    private final Provider<MicFsmManager> micFsmManagerProvider;

    public EVTrisplitMiniGroupLiveMaskViewModelFactory(Provider<RoomStore> roomStoreProvider, Provider<StimulateGoldStore> stimulateGoldStoreProvider, Provider<UserController> userControllerProvider, Provider<ClassGameService> classGameServiceProvider, Provider<UiReleasable> uiReleasableProvider, Provider<MicFsmManager> micFsmManagerProvider) {
        this.roomStoreProvider = roomStoreProvider;
        this.stimulateGoldStoreProvider = stimulateGoldStoreProvider;
        this.userControllerProvider = userControllerProvider;
        this.classGameServiceProvider = classGameServiceProvider;
        this.uiReleasableProvider = uiReleasableProvider;
        this.micFsmManagerProvider = micFsmManagerProvider;
    }

    @Override // javax.inject.Provider
    public EVTrisplitMiniGroupLiveMaskViewModel get() {
        // When result.isSupported is true, the patched result is cast and returned and no provider
        // is queried. Otherwise the six providers are called left to right in parameter order, and
        // a new view model is built from their values.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42512);
        return result.isSupported ? (EVTrisplitMiniGroupLiveMaskViewModel) result.result : newInstance(this.roomStoreProvider.get(), this.stimulateGoldStoreProvider.get(), this.userControllerProvider.get(), this.classGameServiceProvider.get(), this.uiReleasableProvider.get(), this.micFsmManagerProvider.get());
    }

    public static EVTrisplitMiniGroupLiveMaskViewModelFactory create(Provider<RoomStore> roomStoreProvider, Provider<StimulateGoldStore> stimulateGoldStoreProvider, Provider<UserController> userControllerProvider, Provider<ClassGameService> classGameServiceProvider, Provider<UiReleasable> uiReleasableProvider, Provider<MicFsmManager> micFsmManagerProvider) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{roomStoreProvider, stimulateGoldStoreProvider, userControllerProvider, classGameServiceProvider, uiReleasableProvider, micFsmManagerProvider}, null, changeQuickRedirect, true, 42513);
        // With no supported patch, this is equivalent to calling the constructor with the same six
        // providers in the same order.
        return result.isSupported ? (EVTrisplitMiniGroupLiveMaskViewModelFactory) result.result : new EVTrisplitMiniGroupLiveMaskViewModelFactory(roomStoreProvider, stimulateGoldStoreProvider, userControllerProvider, classGameServiceProvider, uiReleasableProvider, micFsmManagerProvider);
    }

    public static EVTrisplitMiniGroupLiveMaskViewModel newInstance(RoomStore roomStore, StimulateGoldStore stimulateGoldStore, UserController userController, ClassGameService classGameService, UiReleasable uiReleasable, MicFsmManager micFsmManager) {
        // The arguments are forwarded in the order the view model's constructor declares them.
        // This static method lets callers build the view model without holding a factory instance.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{roomStore, stimulateGoldStore, userController, classGameService, uiReleasable, micFsmManager}, null, changeQuickRedirect, true, 42514);
        return result.isSupported ? (EVTrisplitMiniGroupLiveMaskViewModel) result.result : new EVTrisplitMiniGroupLiveMaskViewModel(roomStore, stimulateGoldStore, userController, classGameService, uiReleasable, micFsmManager);
    }
}
