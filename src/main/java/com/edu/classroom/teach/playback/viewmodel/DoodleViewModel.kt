package com.edu.classroom.teach.playback.viewmodel

import android.content.Context
import android.util.Base64
import android.view.ViewGroup
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.ui.viewmodel.DisposableViewModel
import com.edu.classroom.board.BoardServiceLogger
import com.edu.classroom.doodle.listener.DoodleDataCallback
import com.edu.classroom.doodle.listener.DoodleSubmitHandler
import com.edu.classroom.doodle.model.DoodleConfig
import com.edu.classroom.doodle.model.DoodleItem
import com.edu.classroom.doodle.model.configure
import com.edu.classroom.doodle.out.DoodleContainer
import com.edu.classroom.doodle.out.DoodleInfo
import com.edu.classroom.doodle.out.DoodleState
import com.edu.classroom.playback.PlaybackListener
import com.edu.classroom.playback.message.Message
import com.edu.classroom.playback.model.Playback
import com.edu.classroom.teach.playback.repository.MessageRepository
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import javax.inject.Inject

/**
 * The board of the older playback screen on the classroom's doodle container: each recorded board message
 * that the playback replays makes its board current and hands its packets (the payload, Base64) to the board.
 */
class DoodleViewModel @Inject constructor(
    context: Context,
    messageRepo: MessageRepository,
) : PlaybackListener, DisposableViewModel() {

    val doodleManager = DoodleContainer(context.applicationContext)

    /** The recording holds every packet of its boards: nothing is fetched. */
    private val packetSource = object : DoodleSubmitHandler {
        override fun submit(roomId: String, boardId: String, pageId: String, packets: Map<String, Int>, getData: Boolean, listener: DoodleDataCallback?) {
            listener?.onSuccess(ArrayList())
        }

        override fun submitAll(roomId: String, boardId: String, packets: Map<String, MutableList<Int>>, getData: Boolean, listener: DoodleDataCallback?) {
            listener?.onSuccess(ArrayList())
        }

        override fun isBusy() = false

        override fun reset() = Unit
    }

    init {
        try {
            DoodleConfig.get()
        } catch (e: IllegalStateException) {
            configure(context.applicationContext) {}
        }
        messageRepo.observeMessages()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { message -> onBoardMessage(message) }
            .let(disposables::add)
    }

    /** Puts the board in the screen's doodle view. */
    fun attach(doodleView: ViewGroup) {
        (doodleManager.parent as? ViewGroup)?.removeView(doodleManager)
        doodleView.addView(doodleManager, ViewGroup.LayoutParams(-1, -1))
    }

    private fun onBoardMessage(message: Message) {
        val boardId = message.boardId
        if (!boardId.isNullOrEmpty()) {
            doodleManager.loadData(DoodleItem().apply {
                author = boardId
                type = boardId
                size = 2
                description = boardId
            }, null)
        }
        doodleManager.loadBytes(Base64.decode(message.payload, Base64.DEFAULT))
    }

    override fun onPlaybackLoaded(playback: Playback): Completable {
        val account = ClassroomConfig2.get().accountInfo
        val info = DoodleInfo.Builder()
            .withId(playback.roomId)
            .withOwner(account.userId())
            .withOwnerName(account.userName())
            .build()
        // The board is set up when the returned Completable is subscribed, on the main thread.
        return Completable.create { emitter ->
            doodleManager.init(info, packetSource, BoardServiceLogger(), null, null, DoodleState())
            emitter.onComplete()
        }.subscribeOn(AndroidSchedulers.mainThread())
    }

    override fun onCleared() {
        // The container has no release of its own: its views go with the screen.
        super.onCleared()
    }

    override fun onSpeedChanged(speed: Float) {
        // 仅在正常倍速下开启白板交互
        doodleManager.setIdentityEnable(speed == 1.0f)
    }
}
