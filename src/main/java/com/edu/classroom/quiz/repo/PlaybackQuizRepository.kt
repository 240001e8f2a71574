/*
 * Binds BaseQuizRepository to the playback scene, so submitQuiz3 and submitQuizOption2 tag their
 * requests InteractiveScenePlayback; built by injection from a ServiceLocator.
 */
package com.edu.classroom.quiz.repo

import com.edu.classroom.base.network.ServiceLocator

import edu.drariza.common.InteractiveScene

import javax.inject.Inject

class PlaybackQuizRepository @Inject constructor(retrofit: ServiceLocator) :
  BaseQuizRepository(retrofit) {
  override fun getScene(): InteractiveScene {
    return InteractiveScene.InteractiveScenePlayback
  }
}
