package com.edu.classroom.playback.message

import io.reactivex.SingleObserver

/**
 * Takes a nullable Message, so handlers must handle receiving null.
 */
typealias ChallengeHandler = (Message?) -> Unit

// 适用于 getLeast的 OnComplete 回调
typealias GetLeast = SingleObserver<Message>
