/*
 * Builds a new FollowRingPlayer on each invoke, reading the context from ClassroomConfig2.get() at
 * call time.
 */
package com.edu.classroom.follow

import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.follow.sound.FollowRingPlayer

object FollowRingPlayerFactory : () -> FollowRingPlayer {

  override fun invoke(): FollowRingPlayer = FollowRingPlayer(
          ClassroomConfig2.get().context
  )
}
