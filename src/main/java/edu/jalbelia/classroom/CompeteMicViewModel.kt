/*
 * Drives a student's bid for the classroom mic: requestMic turns the link type into device states,
 * reports them and asks micOperator to apply, while releaseMic asks it to release and logs how
 * long the link lasted. The two calls share startTime and currentLinkType, so a release is timed
 * and typed from the latest request whose callback has already run. Room enter and leave events
 * toggle canSpeak, and playback reports switch playbackActive on. Every session id comes from the
 * MicSession state holder and falls back to an empty string.
 */
package edu.jalbelia.classroom

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.android.clivia.RankListItem
import edu.jalbelia.classroom.base.log.AppLog
import edu.jalbelia.classroom.base.ntp.NtpClock
import edu.jalbelia.classroom.base.ui.viewmodel.DisposableViewModel
import edu.jalbelia.classroom.monitor.MicStatsReporter
import edu.jalbelia.classroom.playback.PlaybackListener
import edu.jalbelia.classroom.playstate.PlayStatusHandler
import edu.jalbelia.classroom.room.RoomListener2
import edu.jalbelia.classroom.room.RoomManager
import edu.jalbelia.classroom.room.module.RoomModuleResult
import edu.jalbelia.classroom.rtc.api.RtcApi
import edu.jalbelia.classroom.tracking.LinkStatsReporter
import edu.drariza.stage.EquipInfo
import edu.drariza.stage.EquipState
import io.reactivex.Completable
import javax.inject.Inject
import javax.inject.Named
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

/**
 * micOperator is field-injected, so it is set only after the constructor and init block finish;
 * onCleared and every mic call depend on it.
 */
class CompeteMicViewModel @Inject constructor(
        private val micFsmManager: MicFsmManager,
        private val roomManager: RoomManager,
        private val playerHandler: PlayStatusHandler,
        private val apertureProvider: ApertureProvider,
        private val appLog: AppLog,
        @Named
        private val roomId: String
) : DisposableViewModel(), CoroutineScope {

    /**
     * Each ViewModel creates its own MicSession and releases it in onCleared.
     */
    private val micStateMachine: MicSession = MicSession.create(micFsmManager, appLog)

    private val stateHolder = micStateMachine.stateHolder
    val stateHolder2 get() = stateHolder

    private val _canSpeak = MutableLiveData<Boolean>(false)

    val canSpeak: LiveData<Boolean> = _canSpeak

    @Inject
    lateinit var micOperator: MicOperator

    private var currentLinkType: LinkType? = null

    /**
     * Read fresh on each access, so a callback that runs later sees the id current at that moment,
     * not the id at request time.
     */
    private val sessionId get() = fetchSessionId()

    private fun fetchSessionId() = stateHolder.sessionId.value ?: ""

    /**
     * Replaced wholesale by refreshQueue, so callers must call getQueuePosition again after a
     * refresh to observe the new source.
     */
    private var queuePosition: LiveData<Pair<Int, Int>> = MutableLiveData()

    private val participants = ArrayList<RankListItem>()
    /**
     * Set when an apply result arrives and read by releaseMic; it stays 0 until the first result.
     */
    private var startTime = 0L

    private val coroutineScope: CoroutineScope = MainScope()

    /**
     * Coroutines launched on this ViewModel run in the MainScope created above.
     */
    override val coroutineContext: CoroutineContext
        get() = coroutineScope.coroutineContext

    fun getQueuePosition(): LiveData<Pair<Int, Int>> {
        return queuePosition
    }

    fun getParticipants(): ArrayList<RankListItem> {
        return participants
    }

    private val playbackActive = MutableLiveData<Boolean>(false)
    fun getPlaybackActive(): LiveData<Boolean> {
        return playbackActive
    }

    fun getApertureProvider(): ApertureProvider {
        return apertureProvider
    }

    /*
     * 回放监听
     */
    private val playbackListener = object : PlaybackListener {
        // Only a playing report changes playbackActive, and it sets it to true.
        override fun onPlaybackStateChanged(isPlaying: Boolean, playbackTime: Long) {
            if (isPlaying) {
                playbackActive.value = true
            }
        }
    }

    init {
        // Turned off at creation; nothing in this class turns it back on.
        apertureProvider.setEnabled(false)
        playerHandler.addPlaybackListener(playbackListener)

        roomManager.addListener(object : RoomListener2 {
            override fun onEnter() {
                super.onEnter()
                _canSpeak.value = true
            }

            override fun onPrepare(result: RoomModuleResult): Completable {
                return Completable.complete()
            }

            override fun onRelease(): Completable {
                return Completable.complete()
            }

            override fun onLeave() {
                super.onLeave()
                _canSpeak.value = false
            }
        })
    }

    /**
     * Undoes the playback registration from init, stops any pending mic operation and releases the
     * state machine.
     */
    override fun onCleared() {
        super.onCleared()
        playerHandler.removePlaybackListener(playbackListener)
        micOperator.cancel()
        micStateMachine.release()
    }

    /**
     * The roomId parameter shadows the injected one, so applyMic uses the caller's room, while
     * releaseMic and refreshQueue use the injected room.
     */
    fun requestMic(type: LinkType, roomId: String, listener: ApplyResultListener, support: Boolean) {
        // 生成设备信息
        val equipInfo = when (type) {
            // AUDIO_VIDEO with support false puts NoPermission in the first slot and Normal in the
            // second; SPEECH and UNKNOWN fall through to the else branch with Unknown in both
            // slots.
            LinkType.PURE_AUDIO -> EquipInfo(EquipState.EquipStateUnknown, EquipState.EquipStateNormal)
            LinkType.AUDIO_VIDEO -> {
                if (support) {
                    EquipInfo(EquipState.EquipStateNormal, EquipState.EquipStateNormal)
                } else {
                    EquipInfo(EquipState.EquipStateNoPermission, EquipState.EquipStateNormal)
                }
            }
            else -> EquipInfo(EquipState.EquipStateUnknown, EquipState.EquipStateUnknown)
        }

        // A null state is reported as an empty name, and the report is sent before the apply
        // request goes out.
        val audioState = equipInfo.audio_state?.name ?: ""
        val videoState = equipInfo.video_state?.name ?: ""
        MicStatsReporter.reportMicStates(sessionId, audioState, videoState)

        micOperator.applyMic(roomId, sessionId, equipInfo, object : MicOperator.Callback {
            override fun onResult(result: Boolean, extInfo: String?) {
                // Stamped on every result, success or failure, so the next release measures from
                // here.
                startTime = NtpClock.currentTime()
                LinkStatsReporter.logLinkChange(type, sessionId, result, appLog)

                val bundle = Bundle()
                bundle.putString("micro_type", type.toString())
                bundle.putString("mic_id", sessionId)
                bundle.putBoolean("request_result", result)
                RtcApi.report("student_ask_micro", bundle)

                listener.onResult(result, extInfo)
            }

        })

        // Recorded as soon as the request is issued, before its callback, so releaseMic logs this
        // type even if the apply is still pending.
        currentLinkType = type
    }

    fun releaseMic(listener: ApplyResultListener) {
        MicStatsReporter.reportMicRelease(sessionId)
        micOperator.releaseMic(roomId, sessionId, object : MicOperator.Callback {
            override fun onResult(result: Boolean, extInfo: String?) {
                // The clock difference is divided by 1000 with truncation: 65_500 gives 65. If no
                // apply result has arrived yet, startTime is 0 and the whole clock reading is
                // used.
                val linkTime = (NtpClock.currentTime() - startTime) / 1000
                listener.onResult(result, extInfo, false)
                LinkStatsReporter.logLinkEnd(
                        currentLinkType ?: LinkType.UNKNOWN,
                        sessionId,
                        linkTime,
                        appLog
                )
                // Reset after logging, so a second release without a new request logs UNKNOWN.
                currentLinkType = LinkType.UNKNOWN
            }
        })
    }

    fun logLinkChange(type: LinkType, result: Boolean) {
        LinkStatsReporter.logLinkState(type, fetchSessionId(), result, appLog)
    }

    fun refreshQueue() {
        // An empty session id is passed through unchanged when the state holder has no id yet.
        val peerId = stateHolder.sessionId.value ?: ""
        queuePosition = micOperator.observeQueue(roomId, peerId)
    }

    fun cancelMic() {
        micOperator.cancel()
    }

    fun logLinkEvent(type: LinkType) {
        LinkStatsReporter.logLinkEvent(type, fetchSessionId(), appLog)
    }

}
