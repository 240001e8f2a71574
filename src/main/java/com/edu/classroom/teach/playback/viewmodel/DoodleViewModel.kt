package com.edu.classroom.teach.playback.viewmodel

import android.content.Context
import com.edu.classroom.base.app.AppContextProvider
import com.edu.classroom.base.ui.viewmodel.DisposableViewModel
import com.edu.classroom.doodle.DoodleCallbackHandler
import com.edu.classroom.doodle.api.DoodleManager
import com.edu.classroom.doodle.api.DoodleState
import com.edu.classroom.doodle.api.provider.DoodleProvider
import com.edu.classroom.playback.PlaybackListener
import com.edu.classroom.playback.model.Playback
import com.edu.classroom.teach.playback.DoodlePlaybackListener
import com.edu.classroom.teach.playback.repository.MessageRepository
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import javax.inject.Inject
import kotlin.Result

class DoodleViewModel @Inject constructor(
    context: Context,
    messageRepo: MessageRepository,
) : PlaybackListener, DisposableViewModel() {

    val doodleManager = DoodleManager()
    private val doodleListener = DoodleEventHandler()

    init {
        DoodleProvider.get().init(context, doodleListener)
        if (AppContextProvider.getInstance().getConfig().isDoodleEnabled()) {
            doodleManager.setEnabled(true)
        }
        doodleManager.setPlaybackMode(true)
        // A mapping error becomes one failure result, which sets a null state, and then the stream
        // ends, so later messages are not applied.
        messageRepo.observeMessages()
            .map { message -> Result.success(DoodleState.fromMessage(message.getPayload())) }
            .onErrorReturn { exception -> Result.failure<DoodleState>(exception) }
            .c()
            .subscribe { result -> doodleManager.setState(result.getOrNull(), null) }
            .let(getDisposables()::add)

        messageRepo.observeUrl()
            .subscribe { url -> doodleManager.setUrl(url) }
            .let(getDisposables()::add)
    }

    override fun loadDoodle(playback: Playback): Completable {
        val doodleDataSource = DoodlePlaybackListener(playback.roomId, doodleManager)
        doodleManager.subscribe(doodleDataSource)
        val callbackHandler = DoodleCallbackHandler()
        callbackHandler.attach(doodleDataSource)
        // The handler is registered only when the returned Completable is subscribed, not when
        // this method is called.
        return Completable.create { emitter ->
            doodleManager.register(callbackHandler)
            emitter.onComplete()
        }.a(AndroidSchedulers.mainThread())
    }

    override fun onCleared() {
        super.onCleared()
        doodleManager.release()
    }

    override fun onPlaybackRateChanged(playbackRate: Float) {
        // 仅在正常倍速下开启白板交互
        val isNormal = playbackRate == 1.0f
        // Interaction is on only at exactly 1.0x and when the config allows it, so 1.25x disables
        // it and returning to 1.0x re-enables it only if the config still allows.
        doodleManager.setEnabled(isNormal && AppContextProvider.getInstance().getConfig().isDoodleEnabled())
    }
}
