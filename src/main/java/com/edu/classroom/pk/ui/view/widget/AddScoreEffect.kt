/*
 * Runnable singleton that plays the add-one-score sound through the shared sound effect player
 * each time it is run.
 */
package com.edu.classroom.pk.ui.view.widget

import com.edu.android.daliketang.R
import com.edu.classroom.base.player.SoundEffectPlayer

/**
 * 加一分提示音
 */
class AddScoreEffect private constructor() : Runnable {

  companion object {
    @JvmField
    val instance: AddScoreEffect = AddScoreEffect()
  }

  override fun run() {
    SoundEffectPlayer.getInstance().playSound(R.raw.pk_add_one_score_effect)
  }
}
