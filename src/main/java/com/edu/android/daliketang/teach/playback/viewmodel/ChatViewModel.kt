/*
 * Relays chat messages from MessageRepo to the UI and takes part in playback as a component.
 * Construction subscribes to the repository's chat stream; each message is tagged with view type
 * 1001 and published through info on the main thread. The playback calls init, seek and reset:
 * init completes at once, while seek and reset each emit a fresh object on state to signal
 * observers.
 */
package com.edu.android.daliketang.teach.playback.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.edu.android.common.viewmodel.DisposableViewModel
import com.edu.android.daliketang.playback.PlaybackComponent
import com.edu.classroom.playback.logger.PlaybackLogger
import com.edu.android.daliketang.playback.message.Message
import com.edu.android.daliketang.playback.model.Playback
import com.edu.android.daliketang.teach.playback.repo.MessageRepo
import com.edu.android.im.entity.ImChatInfo
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

/**
 * Chat ViewModel
 */
class ChatViewModel(messageRepo: MessageRepo) : DisposableViewModel(), PlaybackComponent {

    /**
     * Written only from the main-thread subscriber below, which is why it can use value instead of
     * postValue.
     */
    private val infoLiveData = MutableLiveData<ImChatInfo>()
    val info: LiveData<ImChatInfo> = infoLiveData

    /**
     * Carries no data: each emission is a new Any, so every seek or reset counts as a change even
     * though the payload means nothing.
     */
    private val stateLiveData = MutableLiveData<Any>()
    val state: LiveData<Any> = stateLiveData

    init {
        // The subscription starts in the constructor, not in init, and is kept in the base class's
        // disposables.
        val disposable = messageRepo.chatMessages()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<ImChatInfo>{
                    override fun accept(info: ImChatInfo) {
                        // When PatchProxy reports a redirect for this method, the call goes to
                        // accessDispatch and the body below is skipped; the same guard opens every
                        // overridden method in this class.
                        if (PatchProxy.isSupport(arrayOf(info), this, patchRedirect, false, 3319, arrayOf<Class<*>>(ImChatInfo::class.java), Void.TYPE)) {
                            PatchProxy.accessDispatch(arrayOf(info), this, patchRedirect, false, 3319, arrayOf<Class<*>>(ImChatInfo::class.java), Void.TYPE)
                        } else {
                            PlaybackLogger.d("chat: ${info.content}")
                            info.apply {
                                // The message object is changed in place before it is published,
                                // so observers receive the same instance the repository emitted.
                                viewType = 1001
                            }.also { infoLiveData.value = it }

                        }
                    }
                })
        disposables.add(disposable)
    }

    override fun init(playback: Playback, message: Message): Completable {
        if (PatchProxy.isSupport(arrayOf(playback, message), this, patchRedirect, false, 3316, arrayOf<Class<*>>(Playback::class.java, Message::class.java), Completable::class.java)) {
            return PatchProxy.accessDispatch(arrayOf(playback, message), this, patchRedirect, false, 3316, arrayOf<Class<*>>(Playback::class.java, Message::class.java), Completable::class.java) as Completable
        }
        PlaybackLogger.i("chat component init success")
        return Completable.complete()
    }

    override fun seek(playback: Playback, message: Message, position: Long): Completable {
        if (PatchProxy.isSupport(arrayOf(playback, message, position), this, patchRedirect, false, 3317, arrayOf<Class<*>>(Playback::class.java, Message::class.java, java.lang.Long.TYPE), Completable::class.java)) {
            return PatchProxy.accessDispatch(arrayOf(playback, message, position), this, patchRedirect, false, 3317, arrayOf<Class<*>>(Playback::class.java, Message::class.java, java.lang.Long.TYPE), Completable::class.java) as Completable
        }
        PlaybackLogger.i("chat component seek success")
        // postValue lets this run from any thread, unlike the value setter used for info.
        stateLiveData.postValue(Any())
        // Moving to the new position is left to the interface's default seek.
        return super<PlaybackComponent>.seek(playback, message, position)
    }

    override fun reset() {
        if (PatchProxy.isSupport(arrayOf(), this, patchRedirect, false, 3318, arrayOf<Class<*>>(), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(), this, patchRedirect, false, 3318, arrayOf<Class<*>>(), Void.TYPE)
        } else {
            PlaybackLogger.i("chat component reset")
            stateLiveData.postValue(Any())
        }
    }

    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

}
