/*
 * Keeps one LiveData of chat-group member info per user id, fed by the group info source and
 * re-derived when camera permission, the relation state flags or the local camera state change. A
 * member's LiveData is created on first request. From then on every non-null GroupUserInfo update
 * for that member is turned into member data, given a freshly computed push state and published
 * only if it differs from the last value. For the local user, updates also start watching the
 * local camera state and attach a texture callback that stores or clears the TextureView. reset
 * detaches the shared observers and drops all cached members.
 */
package com.edu.classroom.im.ui.group.model

import android.view.TextureView
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.im.api.ChatLogReporter
import com.edu.classroom.im.ui.group.StudentChatGroupUserInfoData
import com.edu.classroom.im.ui.group.PushState
import com.edu.classroom.im.ui.group.applyInfo
import com.edu.classroom.im.ui.group.toData
import com.edu.classroom.im.ui.state.ImStateSource
import com.edu.classroom.texture_manager.TextureCallback
import com.edu.classroom.user.api.UserController
import com.edu.classroom.user.api.enableFinalSelf
import edu.drariza.common.GroupState
import edu.drariza.common.GroupUserInfo
import edu.drariza.common.UserCameraState
import java.util.HashMap
import javax.inject.Inject
import javax.inject.Named

class GroupMemberModel @Inject constructor(
    private val groupInfoModel: GroupUserInfoSource,
    private val pushModel: TextureViewObserverRegistry,
    @Named private val relationShip: ImStateSource,
    private val cameraPermissionModel: CameraPermissionModelImpl,
    private val userInfoManager: UserController
) : GroupMemberSource {

    private var started = false
    /**
     * Keyed by user id. Each entry is created once in getMemberInfo and kept until reset, so every
     * caller asking for the same uid gets the same LiveData.
     */
    private val groupMemberInfoMap = HashMap<String, MutableLiveData<StudentChatGroupUserInfoData>>()

    /**
     * Permission and relation-flag changes both lead to refreshAllMembers, which recomputes the
     * push state of every cached member.
     */
    private val cameraPermissionObserver: Observer<Boolean> =
        Observer<Boolean> {
            refreshAllMembers()
        }

    private val relationShipObserver = object : Observer<Int> {
        override fun onChanged(t: Int?) {
            refreshAllMembers()
        }
    }

    /**
     * These observers stay attached for the model's lifetime; the matching removeObserver calls
     * are in reset.
     */
    init {
        cameraPermissionModel.getCameraPermission().observeForever(cameraPermissionObserver)
        relationShip.stateFlag.observeForever(relationShipObserver)
    }

    override fun getLatestGroupState(): LiveData<GroupState> = groupInfoModel.getGroupState()

    /**
     * If the permission LiveData has no value yet, permission counts as missing.
     */
    private fun hasCameraPermission(): Boolean = cameraPermissionModel.getCameraPermission().value
        ?: false

    /**
     * If the flag LiveData has no value yet, it counts as 0, so no flag is set.
     */
    private fun getRelationFlags() = relationShip.stateFlag.value
        ?: 0

    private fun isInteractive() =
        ImStateSource.hasFlags(getRelationFlags(), 512) || ImStateSource.hasFlags(
            getRelationFlags(), 8
        )

    private fun isAudioMuted(): Boolean =
        ImStateSource.hasFlags(getRelationFlags(), 1024)

    private fun getCameraStateLiveData(): LiveData<UserCameraState> =
        userInfoManager.userStateSource.cameraState

    /**
     * A repeated call with the same uid skips the registration block and returns the existing
     * LiveData. That LiveData stays empty until the first non-null info arrives.
     */
    override fun getMemberInfo(uid: String): LiveData<StudentChatGroupUserInfoData> {
        if (!groupMemberInfoMap.containsKey(uid)) {
            groupMemberInfoMap[uid] = MutableLiveData()
            ChatLogReporter.instance.reportGroupRegister(uid)
            groupInfoModel.getGroupUserInfo(uid).observeForever(object : Observer<GroupUserInfo> {
                override fun onChanged(info: GroupUserInfo?) {
                    if (info == null) {
                        return
                    }
                    // If a value was already published, it is updated with applyInfo; otherwise
                    // the first value is built with toData.
                    val oldData = groupMemberInfoMap[uid]?.value
                    val newData: StudentChatGroupUserInfoData = if (oldData != null) {
                        oldData.applyInfo(info)
                    } else {
                        info.toData()
                    }
                    newData.pushState = computePushState(newData)
                    updateMemberInfo(uid, oldData, newData, "UpdateByFSM")

                    // startObserving guards itself with started, so only the first local update
                    // subscribes to the camera state.
                    if (isSelfUid(uid)) {
                        startObserving()
                    }
                    (if (isSelfUid(uid)) pushModel else null)?.addTextureObserver(
                        uid,
                        object : TextureCallback {
                            override fun onTextureReady(view: TextureView) {
                                bindTexture(view)
                            }

                            override fun onTextureRelease() {
                                bindTexture(null)
                            }

                            private fun bindTexture(view: TextureView?) {
                                ChatLogReporter.instance.reportGroupTextureChange(uid)
                                // After reset the map is empty, so a late texture event for this
                                // uid is dropped here.
                                val old = groupMemberInfoMap[uid]?.value ?: return
                                val new = old.copy(
                                    pushState = computePushState(
                                        groupMemberInfoMap[uid]!!.value!!
                                    ), textureView = view
                                )
                                updateMemberInfo(uid, old, new, "UpdateByAperture")
                            }
                        })
                }
            })
        }
        // Non-null here because the block above puts an entry in the map whenever the uid was
        // missing.
        return groupMemberInfoMap[uid]!!
    }

    // Starts tracking the local camera state once, when the local user's info first arrives.
    private fun startObserving() {
        if (started) {
            return
        }
        started = true
        getCameraStateLiveData().observeForever(cameraStateObserver)
    }

    private fun isSelfUid(uid: String?) =
        uid == ClassroomConfig2.get().accountInfo.userId.invoke()

    /**
     * An entry whose LiveData has no value yet is skipped, because its userId can only be read
     * from the old value.
     */
    private fun refreshAllMembers() {
        for (liveData in groupMemberInfoMap.values) {
            val old = liveData.value
            val new =
                old?.copy(pushState = computePushState(old))
            val userId = old?.userId
            if (userId != null) {
                updateMemberInfo(userId, old, new, "UpdateByEnvChange")
            }

        }
    }

    // Publishes the new member info and logs the change, only when it differs from the old one.
    private fun updateMemberInfo(
        uid: String,
        old: StudentChatGroupUserInfoData?,
        new: StudentChatGroupUserInfoData?,
        triggerReason: String = "tryUpdateData"
    ) {
        if (old == new) return
        ChatLogReporter.instance.reportGroupUserDataChange(uid, triggerReason, old?.toString(), new?.toString())
        groupMemberInfoMap[uid]!!.value = new
    }

    /**
     * The observer is lazy, so it is created on first use by startObserving or by reset.
     */
    private val cameraStateObserver: Observer<UserCameraState> by lazy {
        object : Observer<UserCameraState> {
            override fun onChanged(state: UserCameraState?) {
                val uid = ClassroomConfig2.get().accountInfo.userId.invoke()
                val liveData = groupMemberInfoMap[uid]
                if (liveData != null) {
                    val old = liveData.value ?: return
                    val isCameraEnabled = state!!.enableFinalSelf()
                    // Only a change in the final camera-enabled value produces an update; any
                    // other camera-state change is ignored.
                    if (isCameraEnabled != old.cameraEnable) {
                        val newInfo = old.copy(cameraEnable = isCameraEnabled)
                        newInfo.pushState = computePushState(newInfo)
                        updateMemberInfo(uid, old, newInfo)
                    }
                }
            }
        }
    }

    /**
     * Any user other than the local one gets Streaming2. For the local user the checks run in
     * order and the first match wins. Flag 1024 gives Paused even when 512 or 8 is also set.
     * Otherwise 512 or 8 gives Failed. Otherwise a disabled camera or missing permission gives
     * Paused. Only an enabled camera with permission gives Idle.
     */
    private fun computePushState(data: StudentChatGroupUserInfoData): PushState {
        val isCameraEnable = data.cameraEnable
        if (!isSelfUid(data.userId)) {
            return PushState.Active.Streaming2
        } else {
            return if (isAudioMuted()) {
                PushState.Active.Paused
            } else if (isInteractive()) {
                PushState.Active.Failed
            } else if (!isCameraEnable || !hasCameraPermission()) {
                PushState.Active.Paused
            } else {
                PushState.Idle
            }
        }
    }

    /**
     * Removing cameraStateObserver runs even if startObserving never did; in that case it only
     * creates the lazy observer.
     */
    override fun reset() {
        pushModel.reset()
        groupMemberInfoMap.clear()
        groupInfoModel.reset()
        cameraPermissionModel.getCameraPermission().removeObserver(cameraPermissionObserver)
        relationShip.stateFlag.removeObserver(relationShipObserver)
        getCameraStateLiveData().removeObserver(cameraStateObserver)
    }

}
