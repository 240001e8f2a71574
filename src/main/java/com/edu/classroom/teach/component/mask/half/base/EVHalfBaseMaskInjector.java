/*
 * Sets the room, follow, quiz and game collaborators on an EVHalfBaseMaskFragment, one static
 * assignment per field, so Dagger can fill those fields after the fragment is constructed. The
 * methods share no state and need no particular order. Each call simply overwrites the target
 * field, and a null argument is stored as given.
 */
package com.edu.classroom.teach.component.mask.half.base;

import com.edu.classroom.classgame.api.ClassGameService;
import com.edu.classroom.follow.control.FollowController;
import com.edu.classroom.quiz.api.QuizService2;
import com.edu.classroom.room.RoomStore;

import dagger.internal.InjectedFieldSignature;

public final class EVHalfBaseMaskInjector {

  /**
   * The annotation string names the exact field written below, so renaming the field means
   * updating the string too.
   */
  @InjectedFieldSignature("com.edu.classroom.teach.component.mask.half.base.EVHalfBaseMaskFragment.roomManager")
  public static void injectRoomManager(EVHalfBaseMaskFragment instance, RoomStore roomManager) {
    instance.roomManager = roomManager;
  }

  @InjectedFieldSignature("com.edu.classroom.teach.component.mask.half.base.EVHalfBaseMaskFragment.followManager")
  public static void injectFollowManager(EVHalfBaseMaskFragment instance,
      FollowController followManager) {
    instance.followManager = followManager;
  }

  @InjectedFieldSignature("com.edu.classroom.teach.component.mask.half.base.EVHalfBaseMaskFragment.quizManager")
  public static void injectQuizManager(EVHalfBaseMaskFragment instance, QuizService2 quizManager) {
    instance.quizManager = quizManager;
  }

  @InjectedFieldSignature("com.edu.classroom.teach.component.mask.half.base.EVHalfBaseMaskFragment.gameManager")
  public static void injectGameManager(EVHalfBaseMaskFragment instance,
      ClassGameService gameManager) {
    instance.gameManager = gameManager;
  }
}
