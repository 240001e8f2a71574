/*
 * Drives PK class-mode notifications during playback. On start it subscribes to class-mode compete
 * FSM updates and registers a playback listener that tracks the play position. Until the full
 * team-round list has been fetched, each FSM update only triggers that fetch. After that, each
 * update is compared with the stored status and data, and changes notify listeners of PK stop or
 * settlement. Resuming playback clears the stored compete state, so the next update is handled as
 * a first one. Sending likes or chat, selecting a group and list queries do nothing here.
 */
package com.edu.classroom.pk.core.classmode

import android.os.Bundle
import com.edu.classroom.base.rx.ioToUi
import com.edu.classroom.base.rx.subscribeBy
import com.edu.classroom.context.PlaybackWrapperRegistry
import com.edu.classroom.pk.core.PKStateManager
import com.edu.classroom.pk.core.PkLogger
import com.edu.classroom.pk.core.repo.PkRepo
import com.edu.classroom.playback.PlaybackEventAdapter
import com.edu.classroom.room.RoomStore
import edu.drariza.common.CompetitionMode
import edu.drariza.common.FsmField.FieldStatus
import edu.drariza.pk.ChatMsg
import edu.drariza.pk.CompeteData
import edu.drariza.pk.GetDoneRoundListResponse
import edu.drariza.pk.LikeResponse
import edu.drariza.pk.MVP
import edu.drariza.pk.PraiseSwitch
import edu.drariza.pk.RoundStatus
import edu.drariza.pk.RoundType
import edu.drariza.pk.TeamChatResponse
import edu.drariza.pk.TeamRound
import io.reactivex.Single
import javax.inject.Inject
import javax.inject.Named

internal class PlaybackPkManager @Inject constructor(
    @Named("roomId") private val roomId: String,
    private val playStatusHandler: PlaybackWrapperRegistry,
    private val pkDataManager: PKStateManager,
    private val pkRepo: PkRepo,
    roomManager: RoomStore
) : BasePkManager(pkDataManager, roomManager) {

    private var teamRounds: List<TeamRound>? = null
    private var hasRequested: Boolean = false
    private var playbackPosition = 0
    private var competeData: CompeteData? = null
    private var competeStatus = FieldStatus.CompeteOff

    override fun start() {
        // Guards against subscribing and registering the playback listener twice; after release
        // the status differs, so start can run again.
        if(status == MANAGE_STATUS_STARTED) return
        status = MANAGE_STATUS_STARTED
        super.start()
        // Updates are handled only while isPkEnabled() returns false and the FSM data is non-null.
        pkDataManager.subscribeCompeteFsm(CompetitionMode.CompetitionModeClass) { fsmData ->
            if (!isPkEnabled() && fsmData != null) {
                handleCompeteFsm(fsmData.status, fsmData.data)
            }
        }
        playStatusHandler.addWrapper(playbackListener)
    }

    private fun refreshState() {
        PkLogger.i("PlaybackPkManager.init()", Bundle().apply {
            putBoolean("isPkDisable", isPkEnabled())
        })
        requestFullTeamRoundList()
    }

    private fun handleCompeteFsm(fieldStatus: FieldStatus, data: CompeteData) {
        // Before the round list loads, the update is dropped without being stored, so the first
        // update after loading takes the initial branch below.
        if(updateEnabledState()) return refreshState()
        val lastData = competeData
        // Initial branch: records a baseline without comparing. For a sign round at
        // playbackPosition 3_000 or less, the match view is requested with isPlayback true; if the
        // round_id is not in the list, only a log line results.
        if(lastData == null) {
            PkLogger.d("PlaybackPkManager.handleCompeteFsm init=$fieldStatus;$data;current=$playbackPosition")
            competeStatus = fieldStatus
            competeData = data
            if(data.round_type == RoundType.RoundTypeSign && playbackPosition <= 3_000) {
                PkLogger.i("PlaybackPkManager.handleCompeteFsm showMatchView")
                val currentRound = teamRounds?.firstOrNull { it.round_id == data.round_id }
                notifyPkStop(currentRound, true, false)
            }
            return
        }
        // Repeated identical updates are ignored.
        if(fieldStatus == competeStatus && data == lastData) return
        PkLogger.i("PlaybackPkManager.handleCompeteFsm", Bundle().apply {
            putInt("currentCompeteMode", fieldStatus.value)
            putInt("lastCompeteMode", competeStatus.value)
            putInt("currentPraise", data.praise_switch.value)
            putInt("lastPraise", lastData.praise_switch?.value ?: -1)
            putInt("roundType", data.round_type?.value ?: -1)
        })
        when(fieldStatus) {
            FieldStatus.CompeteOff -> {
                val currentRound = teamRounds?.firstOrNull { it.round_id == data.round_id }
                PkLogger.i("PlaybackPkManager.handleCompeteFsm.CompeteOff", Bundle().apply {
                    putInt("roundStatus", currentRound?.round_status?.value ?: -1)
                })
                // A result can be shown only when the matching round has ended; an unknown round
                // gives null and falls to else.
                when(currentRound?.round_status) {
                    RoundStatus.RoundStatusEnd -> {
                        // Example: with a previous praise switch of Unknown, a Follow round shows
                        // the result even if the switch is still Unknown, while another round type
                        // needs the switch to have left Unknown.
                        if (lastData.praise_switch == PraiseSwitch.PraiseSwitchUnknown &&
                            (data.round_type == RoundType.RoundTypeFollow ||
                                    data.praise_switch != PraiseSwitch.PraiseSwitchUnknown)
                        ) {
                            PkLogger.i("PlaybackPkManager.handleCompeteFsm showPkResult=${data.round_type}")
                            notifyPkStop(currentRound, false, true)
                        }
                    }
                    else -> {}
                }
            }
            FieldStatus.CompeteSettle -> {
                // Settlement uses the last round in the fetched list rather than matching
                // data.round_id.
                val currentRound = teamRounds?.last()
                notifySettleShow(currentRound)
            }
            else -> {}
        }
        // The baseline is updated for every status, including those with no action.
        competeStatus = fieldStatus
        competeData = data
    }

    private fun notifyPkStop(roundData: TeamRound?, isPlayback: Boolean, isShowRank: Boolean) {
        PkLogger.i("PlaybackPkManager.onPkStop", Bundle().apply {
            putBoolean("showMatch", isPlayback)
            putBoolean("showResult", isShowRank)
        })
        // The log is written even when there is no round to report.
        if(roundData == null) return
        listeners.forEach { it.onPkStop(roundData, isPlayback, isShowRank) }
    }

    private fun notifySettleShow(roundData: TeamRound?) {
        PkLogger.i("PlaybackPkManager.onSettleShow")
        if(roundData == null) return
        // Listeners receive onRoundSettle with isPlayback false; onSettleShow is not called.
        listeners.forEach { it.onRoundSettle(roundData, false) }
    }

    /**
     * True while the full round list has not been loaded successfully.
     */
    private fun updateEnabledState(): Boolean {
        return !hasRequested
    }

    /**
     * Two guards: hasRequested stops refetching after success, and the FULL_TYPE_ROUND_LIST marker
     * in types stops a second request while one is in flight.
     */
    private fun requestFullTeamRoundList() {
        PkLogger.i("PlaybackManager.requestFullTeamRoundList", Bundle().apply {
            putBoolean("hasRequest", hasRequested)
        })
        if (hasRequested) return
        if (containsType(FULL_TYPE_ROUND_LIST)) return
        pkRepo.getFullTeamRoundList2(roomId, groupId)
            .ioToUi().doOnSubscribe {
                // The marker is added on subscribe and removed in doFinally, so after an error the
                // next FSM update can retry.
                types.add(FULL_TYPE_ROUND_LIST)
            }.doFinally {
                types.remove(FULL_TYPE_ROUND_LIST)
            }
            .subscribeBy(disposables, {
                PkLogger.i("PlaybackManager.requestFullTeamRoundList success")
                teamRounds = it.team_round_list
                // Set only on success, which also ends the dropping of FSM updates in
                // handleCompeteFsm.
                hasRequested = true
            }, {
                PkLogger.e("PlaybackManager.requestFullTeamRoundList error", it)
            })
    }

    override fun release() {
        status = MANAGE_STATUS_RELEASED
        super.release()
        playStatusHandler.removeWrapper(playbackListener)
    }

    // 播放监听，播放时更新进度
    private val playbackListener = object : PlaybackEventAdapter() {
        // When playback starts or resumes, the position is taken from the event and the compete
        // baseline is cleared, so the next FSM update can show the match view again near the
        // start.
        override fun onPlayingChangedAt(playing: Boolean, position: Long) {
            super.onPlayingChangedAt(playing, position)
            if (playing) {
                playbackPosition = position.toInt()
                competeStatus = FieldStatus.CompeteOff
                competeData = null
            }
        }

        // The callback argument is stored directly as the current play position.
        override fun onPositionChanged(volume: Int) {
            playbackPosition = volume
        }
    }

    /**
     * Playback cannot send likes, so null is returned; the chat, group and list overrides below
     * likewise return null or do nothing.
     */
    override fun sendLike(likedUserId: String): Single<LikeResponse>? {
        return null
    }

    override fun sendChatMsg(chatMsg: ChatMsg): Single<TeamChatResponse>? {
        return null
    }

    override fun selectGroup(content: String) {
    }

    override fun getMvpList(): Single<List<MVP>>? {
        return null
    }

    override fun getDoneRoundList(): Single<GetDoneRoundListResponse>? {
        return null
    }

    companion object {
        private const val MANAGE_STATUS_STARTED = 1
        private const val MANAGE_STATUS_RELEASED = 2
        /**
         * Key placed in types while the full round-list request is running.
         */
        private const val FULL_TYPE_ROUND_LIST = "teamRoundList"
    }
}
