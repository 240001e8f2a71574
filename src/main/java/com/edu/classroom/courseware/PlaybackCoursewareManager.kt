/*
 * Keeps a playback classroom's courseware in step with the replay clock and restores the matching
 * interactive status when a keynote page is shown again. Room entry and the playback listener keep
 * teacherStartTime and syncSeqId current. A keynote page observer triggers a reload when a page is
 * delivered again with a new sequence id. The reload pages through stored interactive_status
 * messages using the summed time and dispatches the first status that fits the page type. Listener
 * and observer are attached in release() and detached in destroy(), so those calls must be paired.
 */
package com.edu.classroom.courseware

import androidx.lifecycle.Observer
import com.bytedance.common.utility.Logger
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.di.ClassroomScope
import com.edu.classroom.courseware.api.interactive.InteractiveSettingsHelper
import com.edu.classroom.courseware.api.provider.CoursewareLogger
import com.edu.classroom.courseware.api.provider.combine.WebViewPool
import com.edu.classroom.courseware.api.provider.entity.KeynotePage
import com.edu.classroom.courseware.api.provider.keynote.CoursewareWebViewManager
import com.edu.classroom.courseware.api.provider.keynote.lego.LegoParamsManager
import com.edu.classroom.courseware.api.provider.keynote.lego.cocos.CocosWebViewManager
import com.edu.classroom.message.MessageRepository
import com.edu.classroom.playback.PlaybackEventAdapter
import com.edu.classroom.context.PlaybackWrapperRegistry
import com.edu.classroom.room.RoomLifecycle
import com.edu.classroom.room.module.PlaybackRoomInfo
import com.edu.classroom.room.module.RoomBaseInfo
import edu.drariza.page.FileType
import edu.drariza.page.InteractiveStatusInfo
import edu.drariza.page.SyncDataType
import io.reactivex.Completable
import javax.inject.Inject
import javax.inject.Named
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@ClassroomScope
class PlaybackCoursewareManager @Inject constructor(
    @Named private val roomId: String,
    private val playStatusHandler: PlaybackWrapperRegistry
) : BaseCoursewareManager(roomId), RoomLifecycle, CoroutineScope {

    companion object

    private val scope = MainScope()
    /**
     * Replay start time from the room info or the teacher playback event; added to syncSeqId to
     * form the lookup time.
     */
    private var teacherStartTime: Long = 0
    private var syncSeqId = 0L
    /**
     * Page seen on the previous observer callback; a reload only happens when the same page
     * arrives twice in a row.
     */
    private var shownKeynotePage: KeynotePage? = null

    @Inject
    lateinit var messageProvider: MessageRepository

    /**
     * Backed by MainScope, so every launch here starts on the main thread.
     */
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    override fun onRoomEntered() {
        super<RoomLifecycle>.onRoomEntered()
    }

    override fun onRoomExited() {
        super<RoomLifecycle>.onRoomExited()
    }

    override fun prepare(): Completable {
        return Completable.fromAction {
            onExitRoom()
        }
    }

    /**
     * Seq id of the status last dispatched or queried; null forces the next positive page sequence
     * id to reload.
     */
    private var lastSequenceId: Long? = null

    /**
     * A null info also clears lastSequenceId, so the next qualifying page reloads.
     */
    override fun dispatchInteractiveStatus(info: InteractiveStatusInfo?) {
        super.dispatchInteractiveStatus(info)
        lastSequenceId = info?.seq_id
    }

    override fun queryInteractiveStatus(
        courseId: String,
        pageId: String,
        interactiveId: Long,
        onLoad: (InteractiveStatusInfo?, Throwable?) -> Unit
    ) {
        // The callback runs on the main thread, with either the status (possibly null) or the
        // thrown exception.
        launch {
            try {
                val info = getLatestInteractiveStatusMessageAsync()
                info?.run {
                    lastSequenceId = this.seq_id
                }
                onLoad.invoke(info, null)
            } catch (e: Exception) {
                e.printStackTrace()
                onLoad.invoke(null, e)
            }
        }
    }

    private suspend fun getLatestInteractiveStatusMessageAsync(): InteractiveStatusInfo? {
        // For example, teacherStartTime 1000000 and syncSeqId 30000 give 1030000.
        val currentTime = syncSeqId + teacherStartTime
        CoursewareLogger.d("PlaybackCoursewareManager getLatestInteractiveStatusMessageAsync currentTime:$currentTime")
        var statusInfo: InteractiveStatusInfo? = null
        try {
            withContext(Dispatchers.IO) {
                // Cocos pages accept only Cocos sync data; every other page accepts any non-Cocos
                // status.
                val isCocos = keynotePageLiveData.value?.pageType == FileType.FileTypeCocos
                val loadCount = 50
                var loaded = 0
                var messages =
                    messageProvider.loadMessages("interactive_status", currentTime, loadCount, 0)
                // Load further batches until a status matching the current page's sync type is found
                while (!messages.isNullOrEmpty()) {
                    val match = messages.find {
                        // statusInfo is overwritten for each message checked; find stops at the
                        // first match, so after a match it holds that message's decoded status.
                        statusInfo = InteractiveStatusInfo.ADAPTER.decode(it!!.payloadBytes)
                        if (isCocos) {
                            statusInfo?.sync_data_type == SyncDataType.SyncDataTypeCocos
                        } else {
                            statusInfo?.sync_data_type != SyncDataType.SyncDataTypeCocos
                        }
                    }
                    if (match != null) {
                        break
                    }
                    // Drop the last decoded non-matching status so an exhausted search returns
                    // null.
                    statusInfo = null
                    // Offsets advance 0, 50, 100 and so on until a batch is empty.
                    loaded += loadCount
                    messages = messageProvider.loadMessages(
                        "interactive_status",
                        currentTime,
                        loadCount,
                        loaded
                    )
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            CoursewareLogger.e("get Interactive status fail", e)
            // Any load or decode failure yields null instead of propagating.
            statusInfo = null
        }
        return withContext(Dispatchers.Main) {
            statusInfo
        }
    }

    private fun subscribePageManager() {
        CoursewareLogger.d("PlaybackCoursewareManager syncCurrentStatusMessage teacherStartTime:$teacherStartTime")
        // Whatever status is found, or null, is dispatched, which also updates lastSequenceId.
        launch {
            try {
                dispatchInteractiveStatus(getLatestInteractiveStatusMessageAsync())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun release() {
        super.release()
        // release() attaches the listener and page observer; destroy() removes both.
        playStatusHandler.addWrapper(playbackListener)
        keynotePageLiveData.observeForever(keynoteObserver)
    }

    override fun destroy() {
        super.destroy()
        // Clearing these makes the next page delivery behave like a first showing.
        lastSequenceId = null
        shownKeynotePage = null
        playStatusHandler.removeWrapper(playbackListener)
        keynotePageLiveData.removeObserver(keynoteObserver)
    }

    override fun enterRoom(result: RoomBaseInfo) = Completable.fromAction {
        (result as? PlaybackRoomInfo)?.let {
            // A missing module switch counts as off.
            val halfToRtcSwitch = it.moduleSwitch?.half_cw_to_rtc ?: false
            CoursewareLogger.i("PlaybackCoursewareManagerImpl onEnterRoom switch = $halfToRtcSwitch")
            // Only the "half" and "halfgroup" device ids honour the switch; all others force both
            // flags off.
            if (ClassroomConfig2.get().deviceId == "half" || ClassroomConfig2.get().deviceId == "halfgroup") {
                CoursewareWebViewManager.interactiveOnly = halfToRtcSwitch
                WebViewPool.preloadDisabled = halfToRtcSwitch
            } else {
                CoursewareWebViewManager.interactiveOnly = false
                WebViewPool.preloadDisabled = false
            }
            if (!halfToRtcSwitch) {
                needInit.onComplete()
            }
            // Only moves forward: a start_time of 500 leaves a stored 800 unchanged.
            it.teacherVideoInfo.start_time.takeIf { startTime -> startTime > teacherStartTime }
                ?.run { teacherStartTime = this }

            // syncSeqId likewise only grows here, so an earlier saved position never rewinds it.
            it.lastPlayPosition
                ?.takeIf { time -> time > syncSeqId }
                ?.run { syncSeqId = this.toLong() }
        }
    }

    private val playbackListener = object : PlaybackEventAdapter() {
        override fun onTeacherPlayback(teacherId: String, exploreType: Int, startTime: Long) {
            teacherStartTime = startTime
        }

        // The value passed as volume becomes the replay position.
        override fun onPositionChanged(volume: Int) {
            super.onPositionChanged(volume)
            syncSeqId = volume.toLong()
        }

        override fun onPlayingChangedAt(isPlaying: Boolean, seekToPosition: Long) {
            super.onPlayingChangedAt(isPlaying, seekToPosition)
            // A seek sets a new position and clears lastSequenceId so the next page reloads its
            // status.
            syncSeqId = seekToPosition
            lastSequenceId = null
        }

        override fun onPause() {
            super.onPause()
            // After a pause the lookup time falls back to teacherStartTime alone.
            syncSeqId = 0L
        }
    }

    override fun onCoursewareInit() {
        LegoParamsManager.legoV4Enabled = true
        CocosWebViewManager.lego4Enabled = true
    }

    private val keynoteObserver = Observer<KeynotePage> { onKeynotePage(it) }

    private fun onKeynotePage(keynotePage: KeynotePage?) {
        // Cocos pages use cocosSeqId, other interactive types use interactiveSeqId, and everything
        // else gives 0, which never reloads.
        val sequenceId = (if (keynotePage?.pageType == FileType.FileTypeCocos) {
            keynotePage.cocosSeqId
        } else if (InteractiveSettingsHelper.isInteractiveFileType(keynotePage?.pageType) && keynotePage != null) {
            keynotePage.interactiveSeqId
        } else {
            0L
        })
        Logger.d(
            "PlaybackCoursewareManager",
            "init lastSequenceId:$lastSequenceId, new SeqId:$sequenceId, fileType:" + keynotePage?.pageType
        )
        // For example, a page with sequence id 12 delivered twice while lastSequenceId is 9
        // reloads; with lastSequenceId 12 it does not.
        if (sequenceId > 0 && (lastSequenceId == null || sequenceId != lastSequenceId) && keynotePage == this.shownKeynotePage) {
            subscribePageManager()
        }
        // Recorded after the check, so the first delivery of a page only arms the comparison.
        this.shownKeynotePage = keynotePage
    }
}
