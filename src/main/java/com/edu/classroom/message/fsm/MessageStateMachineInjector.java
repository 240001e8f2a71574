/*
 * Assigns messageRepo and roomId on a GroupStateManager after it is constructed.
 * MessageStateMachineFactory calls both, repository first, and SeekStateMachineFactory reuses them
 * for a PlaybackDispatchFsmHub, which is therefore a GroupStateManager.
 */
package com.edu.classroom.message.fsm;

import com.edu.classroom.message.repo.LatestStateRepo;

import dagger.internal.InjectedFieldSignature;

import javax.inject.Named;

public final class MessageStateMachineInjector {
  @InjectedFieldSignature("com.edu.classroom.message.fsm.GroupStateManager.messageRepo")
  public static void injectRepository(GroupStateManager instance, LatestStateRepo repository) {
    instance.messageRepo = repository;
  }

  @Named
  @InjectedFieldSignature("com.edu.classroom.message.fsm.GroupStateManager.roomId")
  public static void injectName(GroupStateManager instance, String name) {
    instance.roomId = name;
  }
}
