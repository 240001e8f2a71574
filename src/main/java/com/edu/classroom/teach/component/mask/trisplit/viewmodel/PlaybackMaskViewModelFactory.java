/*
 * Builds PlaybackMaskViewModel objects for Dagger from five providers: room store, class game
 * service, synced video manager, UI releasable and message provider. get() delegates to
 * createViewModel, which reads every provider once and passes the values to the static
 * newInstance, where the constructor runs. createViewModel, create and newInstance each check the
 * Robust PatchProxy first. When an installed patch supports the call, they return the patch's
 * result instead.
 */
package com.edu.classroom.teach.component.mask.trisplit.viewmodel;

import com.edu.classroom.base.ui.di.UiReleasable;
import com.edu.classroom.classgame.api.ClassGameService;
import com.edu.classroom.message.MessageProvider;
import com.edu.classroom.playback.SyncVideoManager;
import com.edu.classroom.room.RoomStore;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

public final class PlaybackMaskViewModelFactory implements Factory<PlaybackMaskViewModel> {
    /**
     * Null unless a Robust patch assigns it. It is the redirect passed to each PatchProxy.proxy
     * call in this class.
     */
    public static ChangeQuickRedirect patchRedirect;
    private final javax.inject.Provider<ClassGameService> classGameManagerProvider;
    private final javax.inject.Provider<MessageProvider> messageManagerProvider;
    private final javax.inject.Provider<SyncVideoManager> playbackManagerProvider;
    private final javax.inject.Provider<RoomStore> roomManagerProvider;
    private final javax.inject.Provider<UiReleasable> uiComponentProvider;

    /**
     * The arguments arrive as room, class game, playback, UI, message. create forwards them and
     * newInstance takes them in this same order, although the fields are declared alphabetically.
     */
    public PlaybackMaskViewModelFactory(javax.inject.Provider<RoomStore> roomManagerProvider, javax.inject.Provider<ClassGameService> classGameManagerProvider, javax.inject.Provider<SyncVideoManager> playbackManagerProvider, javax.inject.Provider<UiReleasable> uiComponentProvider, javax.inject.Provider<MessageProvider> messageManagerProvider) {
        this.roomManagerProvider = roomManagerProvider;
        this.classGameManagerProvider = classGameManagerProvider;
        this.playbackManagerProvider = playbackManagerProvider;
        this.uiComponentProvider = uiComponentProvider;
        this.messageManagerProvider = messageManagerProvider;
    }

    /**
     * Factory extends javax.inject.Provider, so component code reaches the view model through this
     * method. It only forwards to createViewModel.
     */
    @Override // javax.inject.Provider
    public PlaybackMaskViewModel get() {
        return createViewModel();
    }

    public PlaybackMaskViewModel createViewModel() {
        // When an installed patch supports this instance method, the proxy's result is returned
        // and no provider is read.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 42573);
        if (proxy.isSupported) {
            return (PlaybackMaskViewModel) proxy.result;
        }
        // Every provider is asked again on each call, so each call builds a new view model.
        // Whether dependencies are shared depends on how the providers are scoped.
        return newInstance(this.roomManagerProvider.get(), this.classGameManagerProvider.get(), this.playbackManagerProvider.get(), this.uiComponentProvider.get(), this.messageManagerProvider.get());
    }

    public static PlaybackMaskViewModelFactory create(javax.inject.Provider<RoomStore> roomManagerProvider, javax.inject.Provider<ClassGameService> classGameManagerProvider, javax.inject.Provider<SyncVideoManager> playbackManagerProvider, javax.inject.Provider<UiReleasable> uiComponentProvider, javax.inject.Provider<MessageProvider> messageManagerProvider) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{roomManagerProvider, classGameManagerProvider, playbackManagerProvider, uiComponentProvider, messageManagerProvider}, null, patchRedirect, true, 42574);
        if (proxy.isSupported) {
            return (PlaybackMaskViewModelFactory) proxy.result;
        }
        return new PlaybackMaskViewModelFactory(roomManagerProvider, classGameManagerProvider, playbackManagerProvider, uiComponentProvider, messageManagerProvider);
    }

    public static PlaybackMaskViewModel newInstance(RoomStore roomStore, ClassGameService classGameService, SyncVideoManager syncVideoManager, UiReleasable uiReleasable, MessageProvider messageProvider) {
        // The dependencies are packed into an array in parameter order so a patch receives them. A
        // supporting patch may return a different view model and skip the constructor.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{roomStore, classGameService, syncVideoManager, uiReleasable, messageProvider}, null, patchRedirect, true, 42575);
        if (proxy.isSupported) {
            return (PlaybackMaskViewModel) proxy.result;
        }
        return new PlaybackMaskViewModel(roomStore, classGameService, syncVideoManager, uiReleasable, messageProvider);
    }
}
