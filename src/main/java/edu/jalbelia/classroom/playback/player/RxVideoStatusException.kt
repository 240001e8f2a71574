/*
 * Reports a status that is not ready; the code lives only in the message.
 */
package edu.jalbelia.classroom.playback.player

class RxVideoStatusException(status: Int) : Exception("video is not ready: status = $status")
