/*
 * Supplies a new AudioFollowRepo each time this zero-argument function is invoked.
 */
package com.edu.classroom.follow

import com.edu.classroom.follow.repo.AudioFollowRepo

/**
 * <p>跟读 repo</p>
 */
object AudioFollowRepoFactory : () -> AudioFollowRepo {

  override fun invoke(): AudioFollowRepo = AudioFollowRepo()
}
