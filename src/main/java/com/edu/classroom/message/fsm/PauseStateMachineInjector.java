/*
 * Writes messageRepo and roomId into a UserStateManager after construction.
 * PauseStateMachineFactory calls both, repository first, and ReplayStateMachineFactory applies
 * them to a PlaybackSyncStateHub, which must be a UserStateManager subtype.
 */
package com.edu.classroom.message.fsm;

import com.edu.classroom.message.repo.LatestStateRepo;

import dagger.internal.InjectedFieldSignature;

import javax.inject.Named;

public final class PauseStateMachineInjector {
  @InjectedFieldSignature("com.edu.classroom.message.fsm.UserStateManager.messageRepo")
  public static void injectRepository(UserStateManager instance, LatestStateRepo repository) {
    instance.messageRepo = repository;
  }

  @Named
  @InjectedFieldSignature("com.edu.classroom.message.fsm.UserStateManager.roomId")
  public static void injectName(UserStateManager instance, String name) {
    instance.roomId = name;
  }
}
