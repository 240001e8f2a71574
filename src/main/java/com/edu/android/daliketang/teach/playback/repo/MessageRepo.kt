package com.edu.android.daliketang.teach.playback.repo

import com.edu.android.daliketang.playback.message.MessageDispatcher
import com.edu.android.daliketang.playback.message.MessageType
import com.edu.android.daliketang.teach.api.model.FSMMessage
import com.google.gson.Gson
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

/**
 * The older playback's FSM states: each status message that the playback dispatches as the player
 * clock passes it is read into an [FSMMessage] (tagged with the id of the recorded message) and
 * handed to the view models; one that subscribes later gets the state in force first.
 */
class MessageRepo(dispatcher: MessageDispatcher) {

    private val gson = Gson()

    private val fsmMessages = BehaviorSubject.create<FSMMessage>()

    init {
        dispatcher.observe(MessageType.STATUS) { message ->
            val fsm = gson.fromJson(message.payload, FSMMessage::class.java)
            fsm.messageId = message.id
            fsmMessages.onNext(fsm)
        }
    }

    fun fsmMessageObservable(): Observable<FSMMessage> = fsmMessages
}
