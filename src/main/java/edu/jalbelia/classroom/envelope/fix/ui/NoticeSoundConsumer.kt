/*
 * Plays the envelope notice audio whenever the scheduled stream emits, ignoring the emitted value.
 */
package edu.jalbelia.classroom.envelope.fix.ui

import com.edu.android.daliketang.R
import edu.jalbelia.classroom.base.player.AudioPlayer
import io.reactivex.functions.Consumer

object NoticeSoundConsumer : Consumer<Long?> {
    override fun accept(t: Long?) {
        AudioPlayer.getInstance().play(R.raw.classroom_envelope_notice_audio)
    }
}
