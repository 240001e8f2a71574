package com.edu.android.daliketang.teach.playback.repo

import com.edu.android.daliketang.playback.message.MessageDispatcher
import com.edu.android.daliketang.playback.message.MessageType
import com.edu.android.daliketang.teach.api.model.FSMMessage
import com.edu.android.im.entity.ImChatInfo
import com.google.gson.Gson
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

/**
 * The older playback's messages for its view models: each status message that the playback
 * dispatches as the player clock passes it is read into an [FSMMessage] (tagged with the id of the
 * recorded message), and a view model that subscribes later gets the state in force first; each chat
 * message is read into an [ImChatInfo].
 */
class MessageRepo(dispatcher: MessageDispatcher) {

    private val gson = Gson()

    private val fsmMessages = BehaviorSubject.create<FSMMessage>()

    private val chatMessages = PublishSubject.create<ImChatInfo>()

    init {
        dispatcher.observe(MessageType.STATUS) { message ->
            val fsm = gson.fromJson(message.payload, FSMMessage::class.java)
            fsm.messageId = message.id
            fsmMessages.onNext(fsm)
        }
        dispatcher.observe(MessageType.IM) { message ->
            chatMessages.onNext(gson.fromJson(message.payload, ImChatInfo::class.java))
        }
    }

    fun fsmMessageObservable(): Observable<FSMMessage> = fsmMessages

    fun chatMessages(): Observable<ImChatInfo> = chatMessages
}
