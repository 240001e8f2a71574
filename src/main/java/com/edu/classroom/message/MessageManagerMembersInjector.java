/*
 * Sets the syncPlayStatusManager field of an existing PlaybackMessageManager to the given
 * PlaybackListenerRegistry; MessageManagerFactory calls it right after constructing the manager.
 */
package com.edu.classroom.message;

import com.edu.classroom.playback.PlaybackListenerRegistry;

import dagger.internal.InjectedFieldSignature;

public final class MessageManagerMembersInjector {
    @InjectedFieldSignature("com.edu.classroom.message.PlaybackMessageManager.syncPlayStatusManager")
    public static void injectPlaybackService(PlaybackMessageManager instance, PlaybackListenerRegistry playbackService) {
        instance.syncPlayStatusManager = playbackService;
    }
}
