/*
 * Turns private chat status messages from a dispatcher into audio and stream changes for the users
 * involved, leaving the stream work to subclasses through setUidOpen and setUidClose. open
 * installs the observer and starts the dispatcher. Each new status is logged, handled against the
 * previous one, stored, and only then sent to listeners. The uids changed when a chat opens are
 * kept in two lists, so a Close message undoes exactly those changes.
 */
package com.edu.aperture.private_chat.provider

import androidx.lifecycle.LiveData
import com.edu.aperture.private_chat.dispatcher.PrivateChatDispatcher
import com.edu.aperture.private_chat.sendDataChange
import com.edu.classroom.base.config.ClassroomConfig
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.playback.IPlaybackVideoProvider
import com.edu.classroom.private_chat.PrivateChatListener
import com.edu.classroom.private_chat.PrivateChatMessage
import com.edu.classroom.private_chat.PrivateChatManager
import com.edu.classroom.private_chat.PrivateChatStatus
import com.edu.classroom.private_chat.PrivateChatUser2
import com.edu.classroom.report.ApertureLogger
import com.edu.classroom.room.RoomStore
import com.edu.classroom.texture_manager.Priority
import com.edu.classroom.texture_manager.TextureCallback
import com.edu.classroom.texture_manager.VideoTextureManager
import com.edu.classroom.texture_manager.VideoTextureObserver
import com.edu.classroom.user.api.UserController
import com.edu.classroom.user.api.UserStateSource

internal abstract class BasePrivateChatProvider(
    private val roomManager: RoomStore,
    private val userInfoManager: UserController,
    private val dispatcher: PrivateChatDispatcher,
    private val videoTextureManager: VideoTextureManager
) : PrivateChatManager {

    /**
     * Last applied status; it is null until the first message and is used to drop exact repeats
     * and to detect a switch to another chat.
     */
    private var currentStatus: PrivateChatMessage? = null

    private val listeners = mutableListOf<PrivateChatListener>()

    /**
     * Uids cut with setUidClose because the local user only watches this chat; they are restored
     * and cleared at Close.
     */
    private val openUids = mutableListOf<String>()

    /**
     * Chat partners opened for the local user; they are reopened without audio and cleared at
     * Close, teachers excepted.
     */
    private val pendingUids = mutableListOf<String>()

    override fun open() {
        dispatcher.setObserver { status ->
            if (status == currentStatus) {
                return@setObserver
            }

            // A different chat replaces an active one: close the current one first
            if (isStatusChanged(status)) {
                // The synthetic Close keeps the old id and has empty users; applyStatus only reads
                // its status, so it undoes the old chat's lists before the new status runs.
                applyStatus(
                    PrivateChatMessage(
                        id = currentStatus?.id ?: "",
                        status = PrivateChatStatus.Close,
                        sender = PrivateChatUser2(""),
                        receiver = PrivateChatUser2("")
                    )
                )
            }

            applyStatus(status)
        }

        dispatcher.start()
    }

    private fun applyStatus(status: PrivateChatMessage) {
        ApertureLogger.sendDataChange(status)

        when (status.status) {
            PrivateChatStatus.Open -> {
                handleOpen(status)
            }

            PrivateChatStatus.InProgress -> {
                // A chat already applied as Open is not set up again, but an InProgress arriving
                // first, for example when joining mid-chat, still triggers the setup.
                if (currentStatus?.status != PrivateChatStatus.Open) {
                    handleOpen(status)
                }
            }

            PrivateChatStatus.Close -> {
                if (openUids.isNotEmpty()) {
                    for (uid in openUids) {
                        // The false flag here reverses the true used in handleOpen, undoing the
                        // earlier cut.
                        setUidClose(uid, pullAudio = false)
                    }
                    openUids.clear()
                }

                if (pendingUids.isNotEmpty()) {
                    for (uid in pendingUids) {
                        if (isTeacher(uid) == false) {
                            setUidOpen(uid, pullAudio = false)
                        }
                    }
                    pendingUids.clear()
                }
            }

            else -> {
            }
        }

        // The status is stored only after handling, so the InProgress check above still sees the
        // previous status.
        currentStatus = status

        notifyListeners(status)
    }

    /**
     * Example: a current Open with id "a" and an incoming InProgress with id "b" gives true. An
     * incoming Close, a null or closed current status, or the same id gives false.
     */
    private fun isStatusChanged(status: PrivateChatMessage): Boolean {
        return when {
            status.status == PrivateChatStatus.Close -> false
            currentStatus?.status == null -> false
            currentStatus?.status == PrivateChatStatus.Close -> false
            else -> status.id != currentStatus?.id
        }
    }

    private fun notifyListeners(status: PrivateChatMessage) {
        for (listener in listeners) {
            listener.onMessage(status)
        }
    }

    /**
     * If the local user is the sender, the receiver is opened with audio, and the other way round.
     * Otherwise the local user is a bystander, and both parties get setUidClose with true. Each
     * touched uid is recorded for Close, and repeated setups add repeated entries.
     */
    private fun handleOpen(status: PrivateChatMessage) {
        if (isSelfInFirstSlot(status)) {
            setUidOpen(status.receiver.uid, pullAudio = true)
            pendingUids += status.receiver.uid
        } else if (isSelfInSecondSlot(status)) {
            setUidOpen(status.sender.uid, pullAudio = true)
            pendingUids += status.sender.uid
        } else {
            setUidClose(status.sender.uid, pullAudio = true)
            setUidClose(status.receiver.uid, pullAudio = true)
            openUids += status.receiver.uid
            openUids += status.sender.uid
        }
    }

    protected fun isTeacher(uid: String): Boolean {
        // Returns false while room info is unset, because the value is then null.
        return uid == roomManager.roomInfo.value?.teacher_id
    }

    protected fun getCurrentStatus(): PrivateChatMessage? {
        return currentStatus
    }

    private fun isSelfInFirstSlot(status: PrivateChatMessage): Boolean {
        return ClassroomConfig2.get().accountInfo.userId() == status.sender.uid
    }

    private fun isSelfInSecondSlot(status: PrivateChatMessage): Boolean {
        return ClassroomConfig2.get().accountInfo.userId() == status.receiver.uid
    }

    protected abstract fun setUidOpen(uid: String, pullAudio: Boolean)

    protected abstract fun setUidClose(uid: String, pullAudio: Boolean)

    @Suppress("UNCHECKED_CAST")
    override val userLiveData: LiveData<UserStateSource?>
        get() = userInfoManager.userStateLiveData as LiveData<UserStateSource?>

    override fun addListener(listener: PrivateChatListener) {
        listeners += listener
    }

    override fun removeListener(listener: PrivateChatListener) {
        listeners -= listener
    }

    /**
     * Requests a texture keyed by the local user id, the PrivateLinkMic priority and the private
     * link mic tag; close releases it with the same key.
     */
    override fun bindTextureView(textureCallback: TextureCallback) {
        videoTextureManager.requestVideoTexture(
            VideoTextureObserver(
                ClassroomConfig2.get().accountInfo.userId(),
                Priority.PrivateLinkMic.name,
                Priority.PrivateLinkMic.value,
                textureCallback,
                IPlaybackVideoProvider.VideoTag.VidSourceTagPrivateLinkMic
            )
        )
    }

    override fun close() {
        videoTextureManager.releaseVideoTexture(
            ClassroomConfig2.get().accountInfo.userId(),
            Priority.PrivateLinkMic.name,
            IPlaybackVideoProvider.VideoTag.VidSourceTagPrivateLinkMic
        )
    }

    /**
     * Stops messages and drops listeners, but leaves currentStatus and both uid lists as they are.
     */
    override fun release() {
        dispatcher.stop()
        listeners.clear()
    }
}
