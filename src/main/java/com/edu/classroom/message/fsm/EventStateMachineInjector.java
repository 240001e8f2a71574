/*
 * Writes messageRepo and roomId straight into an FsmManager after construction.
 * EventStateMachineFactory and PlaybackStateMachineFactory call both, repository first; the latter
 * passes a SyncPlaybackFsmHub as the FsmManager.
 */
package com.edu.classroom.message.fsm;

import com.edu.classroom.message.repo.LatestStateRepo;

import dagger.internal.InjectedFieldSignature;

import javax.inject.Named;

public final class EventStateMachineInjector {
  @InjectedFieldSignature("com.edu.classroom.message.fsm.FsmManager.messageRepo")
  public static void injectRepository(FsmManager instance, LatestStateRepo repository) {
    instance.messageRepo = repository;
  }

  @Named
  @InjectedFieldSignature("com.edu.classroom.message.fsm.FsmManager.roomId")
  public static void injectName(FsmManager instance, String name) {
    instance.roomId = name;
  }
}
