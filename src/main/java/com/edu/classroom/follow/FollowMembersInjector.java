/*
 * Sets AudioFollowManager.playStatusHandler to a PlaybackWrapperRegistry. Despite the method's
 * appLog name, the value is a playback registry, and it is assigned after the manager has been
 * constructed.
 */
package com.edu.classroom.follow;

import com.edu.classroom.context.PlaybackWrapperRegistry;

import dagger.internal.InjectedFieldSignature;

public final class FollowMembersInjector {
    @InjectedFieldSignature("com.edu.classroom.follow.AudioFollowManager.playStatusHandler")
    public static void injectAppLog(AudioFollowManager audioFollowManager, PlaybackWrapperRegistry playbackWrapperRegistry) {
        audioFollowManager.playStatusHandler = playbackWrapperRegistry;
    }
}
