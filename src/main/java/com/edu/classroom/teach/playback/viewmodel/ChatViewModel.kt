/*
 * Publishes playback chat items and a refresh signal to the UI. At construction it subscribes to
 * the repository's chat-info stream, moves each item to the main thread, stamps it with a fixed
 * view type and stores it in chatInfo. Separately, refreshSignal receives a payload-free value
 * when a seek is about to start and when one is carried out. Of the other PlaybackListener
 * callbacks, only onInit has its own body; the rest forward to the interface defaults. Every
 * method, including the stream consumer, first asks Robust whether a patch replaces it and, if so,
 * runs the patch instead of its own body.
 */
package com.edu.classroom.teach.playback.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.edu.classroom.base.ui.viewmodel.DisposableViewModel
import com.edu.android.im.entity.ImChatInfo
import com.edu.classroom.playback.PlaybackListener
import com.edu.classroom.playback.logger.PlaybackLogger
import com.edu.classroom.playback.message.Message
import com.edu.classroom.playback.model.Playback
import com.edu.classroom.teach.playback.repository.MessageRepository
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import javax.inject.Inject

/**
 * The repository is a plain constructor parameter, not a property: it is used only to open the
 * subscription in init and is not kept afterwards.
 */
class ChatViewModel @Inject constructor(messageRepo: MessageRepository) : DisposableViewModel(), PlaybackListener {

    companion object {
        // Hot-patch redirect checked by Robust before each method body
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Only this class writes to it; observers get the same object through the read-only chatInfo
     * view, so they cannot push values back.
     */
    private val chatInfoData = MutableLiveData<ImChatInfo>()
    val chatInfo: LiveData<ImChatInfo> = chatInfoData

    /**
     * The payload is a new Any() each time and means nothing. Observers should react only to the
     * fact that a value arrived.
     */
    private val refreshData = MutableLiveData<Any>()
    val refreshSignal: LiveData<Any> = refreshData

    init {
        // Emissions are switched to the main thread before the consumer runs, which is what lets
        // the consumer use setValue instead of postValue.
        val disposable: Disposable = messageRepo.chatInfoStream()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<ImChatInfo> {
                override fun accept(chatInfo: ImChatInfo) {
                    // When a patch is registered, accessDispatch receives exactly the arguments
                    // given to isSupport, and the return below skips the local logging and
                    // publishing.
                    if (PatchProxy.isSupport(
                            arrayOf(chatInfo),
                            this,
                            changeQuickRedirect,
                            false,
                            17605,
                            arrayOf(ImChatInfo::class.java),
                            Void.TYPE
                        )
                    ) {
                        PatchProxy.accessDispatch(
                            arrayOf(chatInfo),
                            this,
                            changeQuickRedirect,
                            false,
                            17605,
                            arrayOf(ImChatInfo::class.java),
                            Void.TYPE
                        )
                        return
                    }
                    // The item is logged and given the fixed view type 1001 before it is
                    // published, so observers only ever see items that already carry that view
                    // type.
                    PlaybackLogger.d("chat: ${chatInfo.content}")
                    chatInfo.viewType = 1001
                    chatInfoData.value = chatInfo
                }
            })
        // The subscription is kept only in the inherited disposables collection; no other
        // reference to it exists in this class.
        disposables.add(disposable)
    }

    /**
     * From here through onReady, each callback either runs a Robust patch or calls the
     * PlaybackListener default, naming the interface with super<PlaybackListener>. None of them
     * touches chatInfo or refreshSignal.
     */
    override fun onSpeedChanged(speed: Float) {
        if (PatchProxy.isSupport(
                arrayOf<Any>(speed),
                this,
                changeQuickRedirect,
                false,
                17602,
                arrayOf(Float::class.javaPrimitiveType),
                Void.TYPE
            )
        ) {
            PatchProxy.accessDispatch(
                arrayOf<Any>(speed),
                this,
                changeQuickRedirect,
                false,
                17602,
                arrayOf(Float::class.javaPrimitiveType),
                Void.TYPE
            )
        } else {
            super<PlaybackListener>.onSpeedChanged(speed)
        }
    }

    override fun onPositionChanged(timeNs: Int) {
        if (PatchProxy.isSupport(
                arrayOf<Any>(timeNs),
                this,
                changeQuickRedirect,
                false,
                17604,
                arrayOf(Int::class.java),
                Void.TYPE
            )
        ) {
            PatchProxy.accessDispatch(
                arrayOf<Any>(timeNs),
                this,
                changeQuickRedirect,
                false,
                17604,
                arrayOf(Int::class.java),
                Void.TYPE
            )
        } else {
            super<PlaybackListener>.onPositionChanged(timeNs)
        }
    }

    override fun onMessage(message: Message) {
        if (PatchProxy.isSupport(
                arrayOf<Any>(message),
                this,
                changeQuickRedirect,
                false,
                17598,
                arrayOf(Message::class.java),
                Void.TYPE
            )
        ) {
            PatchProxy.accessDispatch(
                arrayOf<Any>(message),
                this,
                changeQuickRedirect,
                false,
                17598,
                arrayOf(Message::class.java),
                Void.TYPE
            )
        } else {
            super<PlaybackListener>.onMessage(message)
        }
    }

    override fun onPlayback(playback: Playback) {
        if (PatchProxy.isSupport(
                arrayOf<Any>(playback),
                this,
                changeQuickRedirect,
                false,
                17599,
                arrayOf(Playback::class.java),
                Void.TYPE
            )
        ) {
            PatchProxy.accessDispatch(
                arrayOf<Any>(playback),
                this,
                changeQuickRedirect,
                false,
                17599,
                arrayOf(Playback::class.java),
                Void.TYPE
            )
        } else {
            super<PlaybackListener>.onPlayback(playback)
        }
    }

    override fun onStop() {
        if (PatchProxy.isSupport(
                arrayOf<Any>(),
                this,
                changeQuickRedirect,
                false,
                17603,
                arrayOf(),
                Void.TYPE
            )
        ) {
            PatchProxy.accessDispatch(arrayOf<Any>(), this, changeQuickRedirect, false, 17603, arrayOf(), Void.TYPE)
        } else {
            super<PlaybackListener>.onStop()
        }
    }

    override fun onPause() {
        if (PatchProxy.isSupport(
                arrayOf<Any>(),
                this,
                changeQuickRedirect,
                false,
                17600,
                arrayOf(),
                Void.TYPE
            )
        ) {
            PatchProxy.accessDispatch(arrayOf<Any>(), this, changeQuickRedirect, false, 17600, arrayOf(), Void.TYPE)
        } else {
            super<PlaybackListener>.onPause()
        }
    }

    override fun onPlay() {
        if (PatchProxy.isSupport(
                arrayOf<Any>(),
                this,
                changeQuickRedirect,
                false,
                17601,
                arrayOf(),
                Void.TYPE
            )
        ) {
            PatchProxy.accessDispatch(arrayOf<Any>(), this, changeQuickRedirect, false, 17601, arrayOf(), Void.TYPE)
        } else {
            super<PlaybackListener>.onPlay()
        }
    }

    override fun onReady() {
        if (PatchProxy.isSupport(
                arrayOf<Any>(),
                this,
                changeQuickRedirect,
                false,
                17597,
                arrayOf(),
                Void.TYPE
            )
        ) {
            PatchProxy.accessDispatch(arrayOf<Any>(), this, changeQuickRedirect, false, 17597, arrayOf(), Void.TYPE)
        } else {
            super<PlaybackListener>.onReady()
        }
    }

    /**
     * Unpatched, it returns an already-completed Completable, so chat adds no work to playback
     * initialisation. A patched result is cast to Completable.
     */
    override fun onInit(playback: Playback): Completable {
        return if (PatchProxy.isSupport(
                arrayOf<Any>(playback),
                this,
                changeQuickRedirect,
                false,
                17594,
                arrayOf(Playback::class.java),
                Completable::class.java
            )
        ) {
            PatchProxy.accessDispatch(
                arrayOf<Any>(playback),
                this,
                changeQuickRedirect,
                false,
                17594,
                arrayOf(Playback::class.java),
                Completable::class.java
            ) as Completable
        } else {
            Completable.complete()
        }
    }

    override fun onSeek(playback: Playback, position: Long): Completable {
        if (PatchProxy.isSupport(
                arrayOf<Any>(playback, position),
                this,
                changeQuickRedirect,
                false,
                17595,
                arrayOf(Playback::class.java, Long::class.java),
                Completable::class.java
            )
        ) {
            return PatchProxy.accessDispatch(
                arrayOf<Any>(playback, position),
                this,
                changeQuickRedirect,
                false,
                17595,
                arrayOf(Playback::class.java, Long::class.java),
                Completable::class.java
            ) as Completable
        }
        // The signal is posted before the default seek Completable is built, let alone subscribed,
        // so observers can react before the seek finishes. postValue works from any thread, unlike
        // the setValue used in the chat consumer.
        refreshData.postValue(Any())
        return super<PlaybackListener>.onSeek(playback, position)
    }

    override fun onPreSeek() {
        if (PatchProxy.isSupport(
                arrayOf<Any>(),
                this,
                changeQuickRedirect,
                false,
                17596,
                arrayOf(),
                Void.TYPE
            )
        ) {
            PatchProxy.accessDispatch(arrayOf<Any>(), this, changeQuickRedirect, false, 17596, arrayOf(), Void.TYPE)
        } else {
            // Both this and onSeek use postValue. If both post before the main thread runs,
            // LiveData delivers only the latest value, so observers may see a single refresh for
            // the pair.
            refreshData.postValue(Any())
        }
    }
}
