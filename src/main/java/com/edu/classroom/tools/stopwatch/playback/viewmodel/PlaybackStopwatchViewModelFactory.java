/*
 * Builds PlaybackStopwatchViewModel objects from three injected dependencies: the stopwatch data
 * source, the room store and the video sync manager. The constructor only stores the providers.
 * createViewModel(), reached through get(), reads all three at call time and passes them to
 * newViewModel() in the order data source, room store, video manager, which must match the view
 * model constructor. Each call produces a new view model. Every method returns the patch proxy's
 * result instead when it is marked supported.
 */
package com.edu.classroom.tools.stopwatch.playback.viewmodel;

import com.edu.classroom.playback.SyncVideoManager;
import com.edu.classroom.room.RoomStore;
import com.edu.classroom.tools.stopwatch.StopwatchDataSource;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class PlaybackStopwatchViewModelFactory implements Factory {
    public static ChangeQuickRedirect patchRedirect;
    private final Provider<SyncVideoManager> playbackControllerProvider;
    private final Provider<StopwatchDataSource> repositoryProvider;
    private final Provider<RoomStore> roomInfoProvider;

    public static PlaybackStopwatchViewModel newViewModel(StopwatchDataSource stopwatchDataSource, RoomStore roomStore, SyncVideoManager syncVideoManager) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{stopwatchDataSource, roomStore, syncVideoManager}, null, patchRedirect, true, 45858);
        if (result.isSupported) {
            return (PlaybackStopwatchViewModel) result.result;
        }
        return new PlaybackStopwatchViewModel(stopwatchDataSource, roomStore, syncVideoManager);
    }

    /**
     * The parameter order here and in the constructor (data source, room store, video manager)
     * differs from the field declaration order, so callers must follow this signature.
     */
    public static PlaybackStopwatchViewModelFactory create(Provider<StopwatchDataSource> repositoryProvider, Provider<RoomStore> roomInfoProvider, Provider<SyncVideoManager> playbackControllerProvider) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{repositoryProvider, roomInfoProvider, playbackControllerProvider}, null, patchRedirect, true, 45857);
        if (result.isSupported) {
            return (PlaybackStopwatchViewModelFactory) result.result;
        }
        return new PlaybackStopwatchViewModelFactory(repositoryProvider, roomInfoProvider, playbackControllerProvider);
    }

    public PlaybackStopwatchViewModelFactory(Provider<StopwatchDataSource> repositoryProvider, Provider<RoomStore> roomInfoProvider, Provider<SyncVideoManager> playbackControllerProvider) {
        this.repositoryProvider = repositoryProvider;
        this.roomInfoProvider = roomInfoProvider;
        this.playbackControllerProvider = playbackControllerProvider;
    }

    @Override
    public Object get() {
        return createViewModel();
    }

    public PlaybackStopwatchViewModel createViewModel() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 45856);
        if (result.isSupported) {
            return (PlaybackStopwatchViewModel) result.result;
        }
        // Java evaluates these arguments left to right, so the data source is requested before the
        // room store and the video manager. An exception from an earlier provider stops the later
        // ones from being asked.
        return newViewModel(this.repositoryProvider.get(), this.roomInfoProvider.get(), this.playbackControllerProvider.get());
    }
}
