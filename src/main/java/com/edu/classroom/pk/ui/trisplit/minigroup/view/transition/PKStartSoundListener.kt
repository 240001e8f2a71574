/*
 * Plays the PK start sound each time the animation it listens to starts; only the start callback
 * is overridden here.
 */
package com.edu.classroom.pk.ui.trisplit.minigroup.view.transition

import android.animation.Animator
import com.edu.android.daliketang.R
import com.edu.classroom.base.player.SoundEffectPlayer
import com.edu.classroom.pk.ui.utils.AnimatorCallbacks

class PKStartSoundListener : AnimatorCallbacks {
    override fun onAnimationStart(animation: Animator?) {
        SoundEffectPlayer.getInstance().playSound(R.raw.pk_start_sound)
    }
}
