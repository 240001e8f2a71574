/*
 * Plays the envelope notice sound when the timer started in FixEnvelopeFragment.playNoticeSound
 * fires. One shared object serves every timer.
 */
package com.edu.classroom.envelope.fix.ui

import com.edu.android.daliketang.R
import com.edu.classroom.base.player.SoundEffectPlayer
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

import io.reactivex.functions.Consumer

object NoticeSoundConsumer : Consumer<Long> {

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * The emitted timer value is passed along but never used; each emission plays the sound once.
     */
    override fun accept(start: Long?) {
        playNoticeAudio(start)
    }

    private fun playNoticeAudio(start: Long?) {
        if (PatchProxy.proxy(arrayOf(start), this, changeQuickRedirect, false, 30797).isSupported) {
            return
        }
        SoundEffectPlayer.getInstance().playSound(R.raw.envelope_notice_audio)
    }
}
