/*
 * Stateless singleton Runnable that plays the add-one score sound through AudioPlayer each time
 * run is called.
 */
package edu.jalbelia.classroom.pk.ui.view.widget

import com.edu.android.daliketang.R

import edu.jalbelia.classroom.base.player.AudioPlayer

internal object ScoreEffectRunnable : Runnable {
    override fun run() {
        AudioPlayer.getInstance().play(R.raw.classroom_pk_add_one_score_effect)
    }
}
