/*
 * Builds LivePrivateChatViewModel objects from a PrivateChatRepository, a UserController and an
 * RtcEngineApi. get() queries each stored Provider once, in the order repository, user, RTC, and
 * passes the values to newInstance, which calls the constructor. create wraps the three providers
 * in a new factory. Every method lets Robust's PatchProxy return a patched result first.
 */
package com.edu.classroom.private_chat.live;

import com.edu.classroom.private_chat.PrivateChatRepository;
import com.edu.classroom.rtc.api.RtcEngineApi;
import com.edu.classroom.user.api.UserController;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LivePrivateChatViewModelFactory implements Factory<LivePrivateChatViewModel> {
    // Robust hot-patch redirect; when a patch is installed, calls are routed through it
    public static ChangeQuickRedirect patchRedirect;
    private final Provider<PrivateChatRepository> privateChatService;
    private final Provider<RtcEngineApi> rtcService;
    private final Provider<UserController> userService;

    /**
     * The constructor takes repository, user, then RTC, the same order that create and newInstance
     * use, while the fields are declared in a different order.
     */
    public LivePrivateChatViewModelFactory(Provider<PrivateChatRepository> privateChatService, Provider<UserController> userService, Provider<RtcEngineApi> rtcService) {
        this.privateChatService = privateChatService;
        this.userService = userService;
        this.rtcService = rtcService;
    }

    /**
     * Each call yields a new view model. When a patch handles the call, none of the three
     * providers is queried.
     */
    @Override
    public LivePrivateChatViewModel get() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 36807);
        if (proxy.isSupported) {
            return (LivePrivateChatViewModel) proxy.result;
        }
        return newInstance(this.privateChatService.get(), this.userService.get(), this.rtcService.get());
    }

    public static LivePrivateChatViewModelFactory create(Provider<PrivateChatRepository> privateChatService, Provider<UserController> userService, Provider<RtcEngineApi> rtcService) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{privateChatService, userService, rtcService}, null, patchRedirect, true, 36808);
        if (proxy.isSupported) {
            return (LivePrivateChatViewModelFactory) proxy.result;
        }
        return new LivePrivateChatViewModelFactory(privateChatService, userService, rtcService);
    }

    /**
     * Used by get(), and also usable on its own when the three services are already at hand.
     */
    public static LivePrivateChatViewModel newInstance(PrivateChatRepository privateChatRepository, UserController userController, RtcEngineApi rtcEngineApi) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{privateChatRepository, userController, rtcEngineApi}, null, patchRedirect, true, 36809);
        if (proxy.isSupported) {
            return (LivePrivateChatViewModel) proxy.result;
        }
        return new LivePrivateChatViewModel(privateChatRepository, userController, rtcEngineApi);
    }
}
