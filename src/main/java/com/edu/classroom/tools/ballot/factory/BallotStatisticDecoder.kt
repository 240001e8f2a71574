/*
 * Parses a classroom message payload into a BallotStatistic, returning null instead of throwing
 * when decoding fails.
 */
package com.edu.classroom.tools.ballot.factory

import com.edu.classroom.channel.message2.ClassroomMessage
import com.edu.classroom.message.MessageDecoder
import com.edu.classroom.tools.ballot.BallotLogger
import edu.drariza.ballot.BallotStatistic
import javax.inject.Inject

class BallotStatisticDecoder @Inject constructor() : MessageDecoder<BallotStatistic?> {

    override fun decode(message: ClassroomMessage): BallotStatistic? = this.decodeStatistic(message)

    fun decodeStatistic(message: ClassroomMessage): BallotStatistic? {
        return try {
            BallotStatistic.ADAPTER.decode(message.payloadBytes)
        } catch (e: Throwable) {
            BallotLogger.e("BallotStatistic msg decode error", e)
            null
        }
    }
}
