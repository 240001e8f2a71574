/*
 * Turns the playback's stream of teaching messages into LiveData events for the small-class PK
 * panel, the per-round animations and the final result. The playback callbacks feed it.
 * onPlaybackLoaded reads the room ids and the PK switch and starts the PK data fetch, onProgress
 * records the position, and onSeek clears whatever is shown. The init pipeline compares each new
 * message with the previous one in lastRound, and events fire only on particular transitions
 * between the two.
 */
package com.edu.classroom.teach.playback.viewmodel

import android.os.Handler

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.bytedance.common.utility.Logger
import com.edu.classroom.base.rx.subscribeBy
import com.edu.classroom.base.ui.viewmodel.DisposableViewModel
import com.edu.classroom.playback.PlaybackListener
import com.edu.classroom.playback.model.Playback
import com.edu.classroom.pk.api.PkRepository
import com.edu.classroom.pk.api.bean.PkMessage
import com.edu.classroom.teach.api.model.TeachMessage
import com.edu.classroom.teach.playback.repository.MessageRepository

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

import javax.inject.Inject

class PlaybackPkViewModel @Inject constructor(
    messageRepo: MessageRepository,
    private val pkRepository: PkRepository
) : DisposableViewModel(), PlaybackListener {

    private var debugEnabled: Boolean = false
    // 小班PK总开关
    private var enableCompete = false
    /**
     * Changes only while PK is enabled. The sign-in match panel checks it against 10000.
     */
    private var playbackProgress = 0

    /**
     * Both are set in onPlaybackLoaded, and as lateinit they throw if read earlier.
     */
    lateinit var roomId: String
    lateinit var xiaobanId: String

    /**
     * The previous distinct message. It is null at start and after a seek, so the next message
     * only becomes the baseline and fires nothing.
     */
    private var lastRound: TeachMessage? = null
    private val handler = Handler()

    override fun onProgress(progress: Int) {
        // Before onPlaybackLoaded, or for playbacks without PK, progress is not tracked.
        if (!enableCompete) {
            return
        }

        playbackProgress = progress
    }

    /**
     * Hides the panel and any result on a seek, so nothing from the old position remains.
     */
    override fun onSeek(playback: Playback, progress: Long): Completable {
        if (!enableCompete) {
            return super.onSeek(playback, progress)
        }

        if (debugEnabled) {
            Logger.d(TAG, "拖动进度条，直接隐藏PK面板和各种动画")
        }
        // postValue works from any thread. Resetting lastRound stops a transition from firing
        // across the jump.
        mutableShowPk.postValue(false)
        mutablePkResult.postValue(Pair(false, null))
        lastRound = null
        return super.onSeek(playback, progress)
    }

    override fun onPlaybackLoaded(playback: Playback): Completable {
        xiaobanId = playback.xiaobanId
        roomId = playback.roomId
        if (debugEnabled) {
            Logger.d(TAG, "当前回放是否支持小班PK：${playback.enableCompete}")
        }
        enableCompete = playback.enableCompete
        // The caller gets the PK data fetch to wait on, or an already completed Completable when
        // PK is off.
        return if (enableCompete) {
            if (debugEnabled) {
                Logger.d(TAG, "拉取全部小班PK数据")
            }
            pkRepository.fetchPkData(roomId, xiaobanId)
        } else {
            Completable.complete()
        }
    }

    /**
     * Set true when a round result is shown, and false on seek.
     */
    private val mutableShowPk = MutableLiveData<Boolean>()
    val showPk: LiveData<Boolean> = mutableShowPk

    private val mutablePkResult = MutableLiveData<Pair<Boolean, PkMessage?>>()
    /**
     * first代表是否显示PK面板，second为对应的PK数据
     */
    val pkResult: LiveData<Pair<Boolean, PkMessage?>> = mutablePkResult

    private val mutablePkRound = MutableLiveData<PkMessage>()
    /**
     * 存在代表小PK每一轮PK结束，通知展示PK动画
     */
    val pkRound: LiveData<PkMessage> = mutablePkRound

    private val mutablePkTeam = MutableLiveData<PkMessage>()
    /**
     * 存在代表小PK最终的胜平负结果，通知展示PK动画
     */
    val pkTeam: LiveData<PkMessage> = mutablePkTeam

    init {
        // combineLatest waits for both sources, then re-emits the latest message on each new value
        // from either one. distinctUntilChanged drops a message whose PK mode and data equal those
        // of the message before it.
        Observable.combineLatest(
            messageRepo.fsmMessageObservable().distinctUntilChanged(PlaybackPkRoundComparator),
            pkRepository.observePkData(),
            PlaybackPkRoundCombiner
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(disposables, { round ->
                if (!enableCompete) {
                    return@subscribeBy
                }
                // Messages without PK data are skipped and do not replace lastRound.
                if (round.pkData == null) {
                    return@subscribeBy
                }
                // Inside apply, bare pkMode and pkData belong to lastRound, the previous message,
                // while round.* is the current one.
                lastRound?.apply {
                    when (round.pkMode) {
                        1 -> {
                            // If no team round matches the current round id, the result is null
                            // and nothing happens.
                            pkRepository.getTeamRound(-1, round.pkData.roundId)?.let {
                                if (debugEnabled) {
                                    Logger.d(TAG, "根据${round.pkData.roundId}获取TeamRound数据：${it}")
                                }
                                // A step from a PK mode 2 message to a sign-in round opens the match
                                // panel, only while progress is at most 10000.
                                if (pkMode == 2 && round.pkData.roundType == 1) {
                                    if (debugEnabled) {
                                        Logger.d(TAG, "当前PK类型为：签到")
                                    }
                                    // For example, progress 8000 opens the panel with the
                                    // looked-up team round, while 12000 leaves it closed.
                                    if (playbackProgress <= 10000) {
                                        if (debugEnabled) {
                                            Logger.d(TAG, "准备显示PK Match View")
                                        }
                                        mutablePkResult.value = Pair(true, it)
                                    }
                                }
                                // A round result shows when the team round has status 2 and the
                                // previous message had state 0 for that same round id. The current
                                // message must also have round type 3 or a state other than 0.
                                if (it.status == 2 && pkData != null && pkData.state == 0 && pkData.roundId == it.roundId && (round.pkData.roundType == 3 || round.pkData.state != 0)) {
                                    if (debugEnabled) {
                                        Logger.d(
                                            TAG,
                                            "RoundType: " + when (round.pkData.roundType) {
                                                1 -> {
                                                    "签到"
                                                }
                                                2 -> {
                                                    "测验"
                                                }
                                                3 -> {
                                                    "跟读"
                                                }
                                                4 -> {
                                                    "完课"
                                                }
                                                else -> ""
                                            } + " PK结束，显示本轮PK结果"
                                        )
                                    }
                                    mutableShowPk.value = true
                                    mutablePkRound.value = it
                                }
                            }
                        }
                        4 -> {
                            // The final win/draw/loss animation plays only on a step from PK mode 1
                            // to PK mode 4.
                            if (pkMode == 1) {
                                // A null final result posts no animation.
                                pkRepository.getFinalTeamRound()?.let {
                                    if (debugEnabled) {
                                        Logger.d(TAG, "显示Pk最终的胜平负动画")
                                    }

                                    mutablePkTeam.value = it
                                }
                            }
                        }
                    }
                }
                // The message is stored after the checks, so the next one is compared against it.
                lastRound = round
            })
    }

    companion object {
        const val TAG = "Pk_Playback"
    }
}
