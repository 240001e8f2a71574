/*
 * Completable source that asks the sound player to play the reward sound, then completes
 * immediately without waiting for playback.
 */
package com.edu.classroom.pk.ui.trisplit.minigroup.view

import com.edu.android.daliketang.R
import com.edu.classroom.base.player.SoundEffectPlayer
import io.reactivex.CompletableEmitter
import io.reactivex.CompletableOnSubscribe

internal object RewardSoundSubscriber : CompletableOnSubscribe {
    override fun subscribe(emitter: CompletableEmitter) {
        SoundEffectPlayer.getInstance().playSound(R.raw.get_reward)
        emitter.onComplete()
    }
}
