package com.edu.classroom.teach.playback.repository

import com.edu.android.im.entity.ImChatInfo
import com.edu.classroom.classvideo.api.FSMMediaData
import com.edu.classroom.playback.message.Message
import com.edu.classroom.playback.message.MessageDispatcher
import com.edu.classroom.playback.message.MessageType
import com.edu.classroom.teach.api.model.TeachMessage
import com.google.gson.Gson
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject

/**
 * The older playback screen's messages for its view models: each status message that the playback
 * dispatches as the player clock passes it is read into a [TeachMessage] (tagged with the id of the
 * recorded message), and a view model that subscribes later gets the state in force first; each chat
 * message is read into an [ImChatInfo], each media message (the class video's progress) into an [FSMMediaData]; the
 * payloads of the interactive courseware's event and status messages are handed on as they are, and board messages
 * pass as they are.
 */
class MessageRepository @Inject constructor(private val dispatcher: MessageDispatcher) {

    private val gson = Gson()

    private val teachMessages = BehaviorSubject.create<TeachMessage>()

    private val statusObserver: (Message) -> Unit = { message ->
        val teachMessage = gson.fromJson(message.payload, TeachMessage::class.java)
        teachMessage.messageId = message.id
        teachMessages.onNext(teachMessage)
    }

    private val chatInfos = PublishSubject.create<ImChatInfo>()

    private val chatObserver: (Message) -> Unit = { message ->
        chatInfos.onNext(gson.fromJson(message.payload, ImChatInfo::class.java))
    }

    private val mediaData = PublishSubject.create<FSMMediaData>()

    private val mediaObserver: (Message) -> Unit = { message ->
        mediaData.onNext(gson.fromJson(message.payload, FSMMediaData::class.java))
    }

    private val interactiveEvents = PublishSubject.create<String>()

    private val interactiveEventObserver: (Message) -> Unit = { message -> interactiveEvents.onNext(message.payload) }

    private val interactiveStatuses = PublishSubject.create<String>()

    private val interactiveStatusObserver: (Message) -> Unit = { message -> interactiveStatuses.onNext(message.payload) }

    private val boardMessages = PublishSubject.create<Message>()

    private val boardObserver: (Message) -> Unit = { message -> boardMessages.onNext(message) }

    init {
        dispatcher.observe(MessageType.BOARD, boardObserver)
        dispatcher.observe(MessageType.STATUS, statusObserver)
        dispatcher.observe(MessageType.IM, chatObserver)
        dispatcher.observe(MessageType.MEDIA, mediaObserver)
        dispatcher.observe(MessageType.INTERACTIVE_EVENT, interactiveEventObserver)
        dispatcher.observe(MessageType.INTERACTIVE_STATUS, interactiveStatusObserver)
    }

    fun fsmMessageObservable(): Observable<TeachMessage> = teachMessages

    fun chatInfoStream(): Observable<ImChatInfo> = chatInfos

    fun mediaDataStream(): Observable<FSMMediaData> = mediaData

    fun interactiveEventObservable(): Observable<String> = interactiveEvents

    fun interactiveStatusObservable(): Observable<String> = interactiveStatuses

    fun observeMessages(): Observable<Message> = boardMessages

    fun release() {
        dispatcher.removeObserver(boardObserver)
        dispatcher.removeObserver(statusObserver)
        dispatcher.removeObserver(chatObserver)
        dispatcher.removeObserver(mediaObserver)
        dispatcher.removeObserver(interactiveEventObserver)
        dispatcher.removeObserver(interactiveStatusObserver)
    }
}
