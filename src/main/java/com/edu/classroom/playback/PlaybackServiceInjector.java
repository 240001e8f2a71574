/*
 * Writes a SyncVideoManager straight into a PlaybackVideoLoader's syncVideoManager field, so that
 * field must stay visible within this package.
 */
package com.edu.classroom.playback;

import dagger.internal.InjectedFieldSignature;

public final class PlaybackServiceInjector {
    @InjectedFieldSignature("com.edu.classroom.playback.PlaybackVideoLoader.syncVideoManager")
    public static void injectConfig(PlaybackVideoLoader playbackVideoLoader, SyncVideoManager syncVideoManager) {
        playbackVideoLoader.syncVideoManager = syncVideoManager;
    }
}
