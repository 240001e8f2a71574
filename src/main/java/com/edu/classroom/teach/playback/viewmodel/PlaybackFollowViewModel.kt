/*
 * Publishes read-along content for a recorded class by turning its teaching-state messages into
 * LiveContent for the UI. In the init block, messages from messageRepository go through a filter
 * that loads courseware and may clear waitingForSync. SameSlidePredicate then drops repeats, and
 * SelectFirstFunction combines the messages with audioFollowManager.observeStatus(), so a status
 * change re-emits the latest message. On the main thread the subscriber looks up read content,
 * records the published mode and data, and posts a LiveContent. The PlaybackListener callbacks
 * feed the shared fields: onPlaybackLoaded sets roomId and recordStartTime, onSeek sets
 * waitingForSync, and onProgress sets playbackSpeed.
 */
package com.edu.classroom.teach.playback.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.edu.classroom.base.rx.DisposableUtils
import com.edu.classroom.base.ui.viewmodel.DisposableViewModel
import com.edu.classroom.follow.api.AudioFollowManager
import com.edu.classroom.playback.PlaybackListener
import com.edu.classroom.playback.message.Message
import com.edu.classroom.playback.model.Playback
import com.edu.classroom.teach.api.model.FollowData
import com.edu.classroom.teach.api.model.TeachMessage
import com.edu.classroom.teach.playback.repository.MessageRepository
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Predicate

import javax.inject.Inject

/**
 * Also a PlaybackListener, so the player drives it through callbacks. Each override first runs a
 * PatchProxy guard: when PatchProxy.isSupport returns true, the call goes to
 * PatchProxy.accessDispatch and the method body is skipped.
 */
class PlaybackFollowViewModel @Inject constructor(
    private val messageRepository: MessageRepository,
    private val audioFollowManager: AudioFollowManager
) : DisposableViewModel(), PlaybackListener {
    /**
     * changeQuickRedirect is the static field that every guard in this class passes to PatchProxy;
     * the two constants are compared against TeachMessage.followMode.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * The only followMode for which a published LiveContent can have isNow set.
         */
        const val TYPE_CLICK = 2
        /**
         * Starting value of messageType, used before any LiveContent has been published.
         */
        const val TYPE_BOUNDARY = 1
    }

    /**
     * Backing value of liveContent; it is written with setValue only from the subscriber, which
     * runs on the main thread because of observeOn.
     */
    private val contentLiveData = MutableLiveData<LiveContent?>()
    /**
     * Assigned only when the Completable from onPlaybackLoaded runs. If content is found before then, reading
     * it throws UninitializedPropertyAccessException.
     */
    private lateinit var roomId: String
    /**
     * Stays 0 until the Completable from onPlaybackLoaded runs, so an isNow check before then
     * measures the timestamp from zero.
     */
    private var recordStartTime: Long = 0
    /**
     * Holds the last value passed to onProgress. isNow compares it, in milliseconds, against
     * a message's offset from recordStartTime.
     */
    private var playbackSpeed = 0
    /**
     * Set by onSeek. It is cleared by a matching message in the filter, by having no state yet, or
     * after one publish. Its value at publish time is passed into LiveContent.
     */
    private var waitingForSync = false
    /**
     * followData of the last published message, with messageType holding its followMode; the
     * filter compares incoming messages against this pair.
     */
    private var currentTeachState: FollowData? = null
    val liveContent: LiveData<LiveContent?>
        get() = contentLiveData
    /**
     * Updated only together with currentTeachState, right before each publish.
     */
    private var messageType = TYPE_BOUNDARY

    /**
     * Returns null when audioFollowManager has no read content for this page and courseware pair;
     * otherwise it wraps that content with the current roomId. The subscriber publishes nothing
     * for a null result.
     */
    private fun findContent(pageId: String, courseWareId: String): FollowContent? {
        // When PatchProxy.isSupport is true, the result comes from PatchProxy.accessDispatch and
        // the lookup below is not done.
        return if (PatchProxy.isSupport(
                arrayOf<Any>(pageId, courseWareId),
                this,
                changeQuickRedirect,
                false,
                17710,
                arrayOf<Class<*>>(
                    String::class.java,
                    String::class.java
                ),
                FollowContent::class.java
            )
        ) PatchProxy.accessDispatch(
            arrayOf<Any>(pageId, courseWareId),
            this,
            changeQuickRedirect,
            false,
            17710,
            arrayOf<Class<*>>(String::class.java, String::class.java),
            FollowContent::class.java
        ) as FollowContent? else if (audioFollowManager.getReadContent(pageId, courseWareId) == null) null
        else FollowContent(audioFollowManager.getReadContent(pageId, courseWareId)!!, roomId)
    }

    /**
     * Runs the base class cleanup, then releases messageRepository, the source of the message
     * stream subscribed in init.
     */
    override fun onCleared() {
        if (PatchProxy.isSupport(
                arrayOfNulls<Any>(0),
                this,
                changeQuickRedirect,
                false,
                17709,
                arrayOfNulls<Class<*>>(0),
                Void.TYPE
            )
        ) {
            PatchProxy.accessDispatch(
                arrayOfNulls<Any>(0),
                this,
                changeQuickRedirect,
                false,
                17709,
                arrayOfNulls<Class<*>>(0),
                Void.TYPE
            )
            return
        }
        super.onCleared()
        messageRepository.release()
    }

    /**
     * Deferred: roomId and recordStartTime are set only when the returned Completable is
     * subscribed, not when onPlaybackLoaded is called.
     */
    override fun onPlaybackLoaded(playback: Playback): Completable {
        // Completable.fromAction runs the assignments once per subscription, on the thread that
        // subscribes.
        return if (PatchProxy.isSupport(
                arrayOf<Any>(playback),
                this,
                changeQuickRedirect,
                false,
                17711,
                arrayOf<Class<*>>(Playback::class.java),
                Completable::class.java
            )
        ) PatchProxy.accessDispatch(
            arrayOf<Any>(playback),
            this,
            changeQuickRedirect,
            false,
            17711,
            arrayOf<Class<*>>(Playback::class.java),
            Completable::class.java
        ) as Completable else Completable.fromAction(object : Action {
            private var quickRedirect: ChangeQuickRedirect? = null

            override fun run() {
                if (PatchProxy.isSupport(
                        arrayOfNulls<Any>(0),
                        this,
                        quickRedirect,
                        false,
                        17726,
                        arrayOfNulls<Class<*>>(0),
                        Void.TYPE
                    )
                ) {
                    PatchProxy.accessDispatch(
                        arrayOfNulls<Any>(0),
                        this,
                        quickRedirect,
                        false,
                        17726,
                        arrayOfNulls<Class<*>>(0),
                        Void.TYPE
                    )
                    return
                }
                // findContent and the isNow check read these two values.
                roomId = playback.roomId
                recordStartTime = playback.recordStartTime
            }
        })
    }

    /**
     * Sets waitingForSync before delegating to the default onSeek, so the next published
     * LiveContent reports it unless the filter clears it first.
     */
    override fun onSeek(playback: Playback, position: Long): Completable {
        if (PatchProxy.isSupport(
                arrayOf(playback, position),
                this,
                changeQuickRedirect,
                false,
                17712,
                arrayOf(Playback::class.java, java.lang.Long.TYPE),
                Completable::class.java
            )
        ) {
            return PatchProxy.accessDispatch(
                arrayOf(playback, position),
                this,
                changeQuickRedirect,
                false,
                17712,
                arrayOf(Playback::class.java, java.lang.Long.TYPE),
                Completable::class.java
            ) as Completable
        }
        // Example: after a seek, a message whose followMode and followData equal the last
        // published pair clears the flag in the filter. A different message keeps it true and is
        // published with waitingForSync true, after which the flag is cleared.
        waitingForSync = true
        return super.onSeek(playback, position)
    }

    override fun onProgress(speed: Int) {
        if (PatchProxy.isSupport(
                arrayOf(
                    java.lang.Integer.valueOf(
                        speed
                    )
                ),
                this,
                changeQuickRedirect,
                false,
                17713,
                arrayOf<Class<*>>(Integer.TYPE),
                Void.TYPE
            )
        ) {
            PatchProxy.accessDispatch(
                arrayOf(
                    java.lang.Integer.valueOf(
                        speed
                    )
                ),
                this,
                changeQuickRedirect,
                false,
                17713,
                arrayOf<Class<*>>(Integer.TYPE),
                Void.TYPE
            )
            return
        }
        super.onProgress(speed)
        // Overwritten on every call, so isNow uses only the most recent value.
        playbackSpeed = speed
    }

    /**
     * Like onMessage, onPlayback, onPlay, onPause, onSpeedChanged, onComplete and onRelease below,
     * this override only adds the guard before delegating to the PlaybackListener default; none of
     * them touches this class's fields.
     */
    override fun onReady() {
        if (PatchProxy.isSupport(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 17714, arrayOfNulls<Class<*>>(0), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 17714, arrayOfNulls<Class<*>>(0), Void.TYPE)
            return
        }
        super.onReady()
    }

    override fun onMessage(message: Message) {
        if (PatchProxy.isSupport(
                arrayOf<Any>(message),
                this,
                changeQuickRedirect,
                false,
                17715,
                arrayOf<Class<*>>(Message::class.java),
                Void.TYPE
            )
        ) {
            PatchProxy.accessDispatch(
                arrayOf<Any>(message),
                this,
                changeQuickRedirect,
                false,
                17715,
                arrayOf<Class<*>>(Message::class.java),
                Void.TYPE
            )
            return
        }
        // Messages passed here are not what this class publishes; published content comes only
        // from messageRepository's stream.
        super.onMessage(message)
    }

    override fun onPlayback(playback: Playback) {
        if (PatchProxy.isSupport(
                arrayOf<Any>(playback),
                this,
                changeQuickRedirect,
                false,
                17716,
                arrayOf<Class<*>>(Playback::class.java),
                Void.TYPE
            )
        ) {
            PatchProxy.accessDispatch(
                arrayOf<Any>(playback),
                this,
                changeQuickRedirect,
                false,
                17716,
                arrayOf<Class<*>>(Playback::class.java),
                Void.TYPE
            )
            return
        }
        super.onPlayback(playback)
    }

    override fun onPlay() {
        if (PatchProxy.isSupport(
                arrayOfNulls<Any>(0),
                this,
                changeQuickRedirect,
                false,
                17717,
                arrayOfNulls<Class<*>>(0),
                Void.TYPE
            )
        ) {
            PatchProxy.accessDispatch(
                arrayOfNulls<Any>(0),
                this,
                changeQuickRedirect,
                false,
                17717,
                arrayOfNulls<Class<*>>(0),
                Void.TYPE
            )
            return
        }
        super.onPlay()
    }

    override fun onPause() {
        if (PatchProxy.isSupport(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 17718, arrayOfNulls<Class<*>>(0), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 17718, arrayOfNulls<Class<*>>(0), Void.TYPE)
            return
        }
        super.onPause()
    }

    /**
     * Rate changes do not update playbackSpeed; only onProgress does.
     */
    override fun onSpeedChanged(rate: Float) {
        if (PatchProxy.isSupport(
                arrayOf(
                    java.lang.Float.valueOf(
                        rate
                    )
                ),
                this,
                changeQuickRedirect,
                false,
                17719,
                arrayOf<Class<*>>(java.lang.Float.TYPE),
                Void.TYPE
            )
        ) {
            PatchProxy.accessDispatch(
                arrayOf(
                    java.lang.Float.valueOf(
                        rate
                    )
                ),
                this,
                changeQuickRedirect,
                false,
                17719,
                arrayOf<Class<*>>(java.lang.Float.TYPE),
                Void.TYPE
            )
            return
        }
        super.onSpeedChanged(rate)
    }

    override fun onComplete() {
        if (PatchProxy.isSupport(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 17720, arrayOfNulls<Class<*>>(0), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 17720, arrayOfNulls<Class<*>>(0), Void.TYPE)
            return
        }
        super.onComplete()
    }

    override fun onRelease() {
        if (PatchProxy.isSupport(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 17721, arrayOfNulls<Class<*>>(0), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 17721, arrayOfNulls<Class<*>>(0), Void.TYPE)
            return
        }
        super.onRelease()
    }

    /**
     * The pipeline is built and subscribed during construction, so messages can arrive before
     * onPlaybackLoaded's Completable has run.
     */
    init {
        // combineLatest emits nothing until both the filtered messages and observeStatus() have
        // emitted once. After that, each emission from either side produces the latest message.
        // The final distinctUntilChanged then drops a message equal to the one just before it, for
        // example one re-emitted only because the status changed.
        val observable = Observable.combineLatest(messageRepository.fsmMessageObservable()
            .filter(object : Predicate<TeachMessage> {
                private var quickRedirect: ChangeQuickRedirect? = null

                // Runs for every repository message before SameSlidePredicate, so its side effects
                // also apply to messages that are later dropped as repeats.
                override fun test(message: TeachMessage): Boolean {
                    if (PatchProxy.isSupport(
                            arrayOf<Any>(message),
                            this,
                            quickRedirect,
                            false,
                            17722,
                            arrayOf<Class<*>>(TeachMessage::class.java),
                            Boolean::class.javaPrimitiveType
                        )
                    ) {
                        return PatchProxy.accessDispatch(
                            arrayOf<Any>(message),
                            this,
                            quickRedirect,
                            false,
                            17722,
                            arrayOf<Class<*>>(TeachMessage::class.java),
                            Boolean::class.javaPrimitiveType
                        ) as Boolean
                    }
                    // Asks audioFollowManager to load the courseware of any message that carries a
                    // keynote page.
                    message.keynotePage
                        ?.let { audioFollowManager.loadCourseWare(it.coursewareId) }
                    // With nothing published yet there is no state to wait for, so a pending seek
                    // is cleared.
                    if (currentTeachState == null) {
                        waitingForSync = false
                    }
                    // A message matching the last published mode and data clears a pending seek.
                    // For example, if the last published message had followMode 2 and data D, a
                    // new message with mode 2 and data D sets waitingForSync to false.
                    if (message.followMode == messageType && message.followData == currentTeachState) {
                        waitingForSync = false
                    }
                    // Messages without a keynote page stop here and never reach findContent.
                    return message.keynotePage != null
                }
            })
            .distinctUntilChanged(SameSlidePredicate), audioFollowManager.observeStatus(),
            SelectFirstFunction
        )
            .observeOn(AndroidSchedulers.mainThread())
            .distinctUntilChanged()
        // The subscription is tied to disposables from DisposableViewModel.
        DisposableUtils.subscribe(
            observable, disposables, object : (TeachMessage) -> Unit {
                var changeQuickRedirect: ChangeQuickRedirect? = null

                override fun invoke(message: TeachMessage) {
                    if (PatchProxy.isSupport(
                            arrayOf<Any>(message),
                            this,
                            changeQuickRedirect,
                            false,
                            17725,
                            arrayOf<Class<*>>(TeachMessage::class.java),
                            Void.TYPE
                        )
                    ) {
                        PatchProxy.accessDispatch(
                            arrayOf<Any>(message),
                            this,
                            changeQuickRedirect,
                            false,
                            17725,
                            arrayOf<Class<*>>(TeachMessage::class.java),
                            Void.TYPE
                        )
                        return
                    }
                    if (message.keynotePage != null) {
                        val content = findContent(
                            message.keynotePage!!.pageId,
                            message.keynotePage!!.coursewareId
                        )
                        // With no read content nothing is published, and messageType,
                        // currentTeachState and waitingForSync keep their values.
                        if (content != null) {
                            // State is recorded before setValue, so the filter compares later
                            // messages with what was published.
                            messageType = message.followMode
                            currentTeachState = message.followData
                            // Example: timestamp 65400, recordStartTime 60000 and playbackSpeed
                            // 5000 give |400| < 1000, so isNow is true; with playbackSpeed 3000
                            // the gap is 2400 and isNow is false. Mode 1 messages are never now.
                            val isNow = message.followMode == TYPE_CLICK &&
                                Math.abs(message.timestamp - recordStartTime - playbackSpeed) < 1000L
                            contentLiveData.setValue(
                                LiveContent(
                                    message.followMode,
                                    message.followData,
                                    message.keynotePage!!.pageId,
                                    message.keynotePage!!.coursewareId,
                                    roomId, waitingForSync, isNow, content.readContent.id
                                )
                            )
                            waitingForSync = false
                        }
                    }
                }
            }
        )
    }
}
