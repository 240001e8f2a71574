/*
 * Writes a PlaybackWrapperRegistry into a BallotManager's playStatusHandler field;
 * BallotFactory.newBallot calls it right after constructing the manager.
 */
package com.edu.classroom.tools.ballot;

import com.edu.classroom.context.PlaybackWrapperRegistry;

import dagger.internal.InjectedFieldSignature;

public final class BallotMembersInjector {
  @InjectedFieldSignature("com.edu.classroom.tools.ballot.BallotManager.playStatusHandler")
  public static void injectCommon(BallotManager instance,
      PlaybackWrapperRegistry playbackWrapperRegistry) {
    instance.playStatusHandler = playbackWrapperRegistry;
  }
}
