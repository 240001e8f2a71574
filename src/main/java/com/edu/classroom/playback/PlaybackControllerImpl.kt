package com.edu.classroom.playback

import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.playback.exception.NoStatusMsgException
import com.edu.classroom.playback.exception.PlaybackDetailFetchException
import com.edu.classroom.playback.logger.PlaybackLogger
import com.edu.classroom.playback.message.MessageDispatcher
import com.edu.classroom.playback.message.PlaybackMessageManager
import com.edu.classroom.playback.message.PlaybackMessageManagerImpl
import com.edu.classroom.playback.model.Playback
import com.edu.classroom.playback.player.RxPlayerImpl
import com.edu.classroom.playback.repository.PlaybackRepository
import com.edu.classroom.playback.repository.dao.PlaybackDao
import com.edu.classroom.playback.repository.detail.PlaybackDetailRepository
import com.edu.classroom.playback.repository.source.MessageDataSource
import com.edu.classroom.teach.playback.preload.PlaybackPreloadManager
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.CopyOnWriteArraySet

/**
 * The older playback screen's controller. prepare reads the user's stored playback of the room (as the preload
 * stores it; with none stored, it fetches the playback's detail and stores it as the preload does), hands it to the
 * listeners, replays the messages from the start position (the state in force there is dispatched at once), prepares
 * the player's video (so its length is known when prepare succeeds) and lets the player's clock drive the replay; play,
 * pause, seek and speed go to the player (the listeners hear of speed, seek and the recording's end, and of play and
 * pause as the player reports them, so also when the screen starts the player itself, as after a quiz), and release
 * stops and releases the listeners and stores the position reached.
 */
class PlaybackControllerImpl(
    private val roomId: String,
    private val player: RxPlayerImpl,
    private val playbackDao: PlaybackDao,
    private val detailRepository: PlaybackDetailRepository,
    private val messageDataSource: MessageDataSource,
    private val dispatcher: MessageDispatcher
) : PlaybackController {

    lateinit var playback: Playback
    lateinit var messageManager: PlaybackMessageManager

    private val listeners = CopyOnWriteArraySet<PlaybackListener>()
    private val disposables = CompositeDisposable()

    override fun addListener(listener: PlaybackListener) {
        listeners.add(listener)
    }

    override fun removeListener(listener: PlaybackListener) {
        listeners.remove(listener)
    }

    override fun addPlaybackListener(listener: PlaybackListener) {
        addListener(listener)
    }

    override fun prepare(startTimeMs: Long): Single<Playback> =
        playbackDao.queryPlayback(roomId, ClassroomConfig2.get().accountInfo.userId())
            .subscribeOn(Schedulers.io())
            .switchIfEmpty(detailRepository.getPlaybackDetail(false)
                .onErrorResumeNext { e: Throwable -> Single.error(PlaybackDetailFetchException(e)) }
                .map { with(PlaybackPreloadManager) { it.toPlayback() }.also { stored -> playbackDao.insertPlayback(stored) } })
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap { loaded ->
                loaded.startTime = startTimeMs
                playback = loaded
                messageManager = PlaybackMessageManagerImpl(loaded, PlaybackRepository(playbackDao), messageDataSource, dispatcher)
                Completable.merge(listeners.map { it.onPlaybackLoaded(loaded) })
                    .andThen(dispatchState(messageManager.prepareAsync()))
                    .andThen(Completable.merge(listeners.map { it.onInit(loaded) }))
                    .andThen(Completable.defer {
                        // the manager starts the replay from the same position
                        val start = if (loaded.startTime > 0) loaded.startTime else loaded.lastPlayPosition.toLong()
                        player.setVideo(loaded.vId, start.toInt())
                        // the screen reads the video's length once this prepare succeeds
                        player.prepare()
                    })
                    .andThen(Single.fromCallable {
                        disposables.add(player.position.subscribe { position ->
                            loaded.lastPlayPosition = position.toInt()
                            messageManager.updatePosition(position)
                            listeners.forEach { it.onProgress(position.toInt()) }
                        })
                        disposables.add(player.onCompleted().subscribe { listeners.forEach { it.onComplete() } })
                        // play and pause as the player reports them, whoever started or paused it
                        disposables.add(player.isPlaying().skip(1).distinctUntilChanged().subscribe { playing ->
                            listeners.forEach { if (playing) it.onPlay() else it.onPause() }
                        })
                        loaded
                    })
            }

    /**
     * Dispatches the state in force at a position, so the screen shows it before the clock moves on; a position before
     * the first state has none, while other failures (the messages could not be had) fail the caller.
     */
    private fun dispatchState(state: Single<com.edu.classroom.playback.message.Message>): Completable =
        state.observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess { dispatcher.dispatch(it) }
            .ignoreElement()
            .doOnError { PlaybackLogger.e("no state message at the position", it) }
            .onErrorComplete { it is NoStatusMsgException }

    override fun play() {
        player.play()
    }

    override fun pause() {
        player.pause()
    }

    override fun setSpeed(speed: Float) {
        player.setSpeed(speed)
        listeners.forEach { it.onSpeedChanged(speed) }
    }

    override fun seekTo(position: Int): Completable {
        if (!::playback.isInitialized) {
            return Completable.error(IllegalStateException("playback not prepared"))
        }
        listeners.forEach { it.onPreSeek() }
        return player.seek(position)
            .andThen(dispatchState(messageManager.seekTo(position.toLong())))
            .andThen(Completable.defer { Completable.merge(listeners.map { it.onSeek(playback, position.toLong()) }) })
    }

    override fun seekToFirstInactiveQuizEnd(): Completable {
        if (!::playback.isInitialized) {
            return Completable.error(IllegalStateException("playback not prepared"))
        }
        return messageManager.getFirstInactiveQuizFsm(playback.lastPlayPosition + playback.recordStartTime)
            .flatMapCompletable { seekTo((it.sendTimestamp - playback.recordStartTime).toInt()) }
    }

    override fun getLeastInactiveStatusMessage(): Completable {
        if (!::playback.isInitialized) {
            return Completable.error(IllegalStateException("playback not prepared"))
        }
        return messageManager.getLeastInactiveState(playback.lastPlayPosition + playback.recordStartTime)
            .flatMapCompletable { result -> dispatchState(Single.fromCallable { result.getOrThrow() }) }
    }

    override fun getLeastGameOffState(): Single<Int> {
        if (!::playback.isInitialized) {
            return Single.error(IllegalStateException("playback not prepared"))
        }
        return messageManager.getLeastGameOffState(playback.lastPlayPosition + playback.recordStartTime)
    }

    override fun release() {
        listeners.forEach { it.onStop() }
        listeners.forEach { it.onRelease() }
        disposables.clear()
        player.release()
        if (::messageManager.isInitialized) {
            messageManager.release()
        }
    }
}
