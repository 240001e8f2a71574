/*
 * Decides whether a classroom mask is shown and exposes the camera, link and class-game state that
 * the mask's UI reads. When constructed, it subscribes to room info, class-game status and
 * microphone link changes. Room info flows through a JSON parse of its extra field into the
 * maskVisible LiveData. Game status and link type are only cached in fields for later reads. Gold
 * and award-rank loading are forwarded to the stimulate store in coroutines tied to the
 * ViewModel's scope.
 */
package com.edu.classroom.teach.component.mask.trisplit.minigroup.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import com.edu.classroom.LinkStatus
import com.edu.classroom.LinkType
import com.edu.classroom.MicFsmManager
import com.edu.classroom.MicUserCallback
import com.edu.classroom.base.ui.config.EVRoomExtra
import com.edu.classroom.base.ui.di.UiReleasable
import com.edu.classroom.base.ui.utils.computeAsync
import com.edu.classroom.base.utils.GsonProvider
import com.edu.classroom.classgame.api.ClassGameService
import com.edu.classroom.classgame.api.ClassGameStatus
import com.edu.classroom.classgame.api.GameFsmListener
import com.edu.classroom.entity.AwardCurrency
import com.edu.classroom.room.RoomStore
import com.edu.classroom.stimulate.common.inject.StimulateGoldStore
import com.edu.classroom.teach.component.mask.viewmodel.MaskViewModel
import com.edu.classroom.user.api.UserController
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import edu.drariza.classgame.GameFsmData
import edu.drariza.common.RoomInfo
import edu.drariza.common.UserCameraState
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import javax.inject.Inject

class EVTrisplitMiniGroupLiveMaskViewModel @Inject constructor(
    private val roomManager: RoomStore,
    private val goldUIManager: StimulateGoldStore,
    private val userInfoManager: UserController,
    private val classGameManager: ClassGameService,
    maskUiManager: UiReleasable,
    private val micFsmManager: MicFsmManager,
) : MaskViewModel(maskUiManager, roomManager) {
    /**
     * Adapts room-info updates into mask visibility, and is held in a field so the same instance
     * can be removed in onCleared.
     */
    private inner class RoomInfoObserver : Observer<RoomInfo?> {
        override fun onChanged(t: RoomInfo?) {
            handleRoomInfo(t)
        }

        private fun handleRoomInfo(it: RoomInfo?) {
            // When the PatchProxy hot-patch hook reports the call as supported, the body below is
            // skipped; every method here begins with the same check.
            if (PatchProxy.proxy(arrayOf(it), this, changeQuickRedirect, false, 42509).isSupported) {
                return
            }
            // The first lambda turns the room's extra JSON into an EVRoomExtra, or null when there
            // is no extra; the second lambda receives that result as it.
            computeAsync({
                if (it?.extra != null) GsonProvider.gson.fromJson(it.extra, EVRoomExtra::class.java) else null
            }, {
                // Both a null extra and a missing or false enableStimulate flag hide the mask, so
                // only an explicit true shows it.
                mutableMaskVisible.value = it?.enableStimulate == true
            })
        }
    }

    private val roomInfoObserver = RoomInfoObserver()

    /**
     * Stays OFF until the game service reports a status, so isClassGameOn returns false before the
     * first callback.
     */
    private var classGameStatus = ClassGameStatus.OFF

    private val classGameListener = object : GameFsmListener {
        override fun onGameStatusChanged(
            gameStatus: ClassGameStatus,
            gameData: GameFsmData
        ) {
            if (PatchProxy.proxy(arrayOf(gameStatus, gameData), this, changeQuickRedirect, false, 42508).isSupported) {
                return
            }
            // Only the latest status is kept; gameData is not stored.
            if (classGameStatus != gameStatus) {
                classGameStatus = gameStatus
            }
        }

    }

    /**
     * Starts hidden so observers see false before any room info has been parsed.
     */
    private val mutableMaskVisible = MutableLiveData<Boolean>(false)
    val maskVisible: LiveData<Boolean> = mutableMaskVisible

    val userCameraState = userInfoManager.userStateSource.cameraState

    /**
     * Written by the mic callback registered in init, keeping the most recent link type reported
     * there.
     */
    var linkType: LinkType = LinkType.UNKNOWN
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 42490).isSupported) {
                return
            }
            field = value
        }

    /**
     * 摄像头开关是否可用
     */
    fun isCameraAvailable(cameraState: UserCameraState): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(cameraState), this, changeQuickRedirect, false, 42493)
        if (result.isSupported) {
            return result.result as Boolean
        }
        // Both conditions must hold: a camera that is open but lacks authorization gives false.
        return cameraState.camera_open && cameraState.has_auth
    }

    /**
     * 同步摄像头开关状态
     */
    fun setCameraEnabled(open: Boolean, callback: ((newState: Boolean) -> Unit)?) {
        if (PatchProxy.proxy(arrayOf(open, callback), this, changeQuickRedirect, false, 42491).isSupported) {
            return
        }
        // Passes the request to the user controller, which hands the resulting state to callback.
        userInfoManager.muteVideo(open, callback)
    }

    fun fetchData() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 42494).isSupported) {
            return
        }
        viewModelScope.launch {
            goldUIManager.refresh()
        }
    }

    /**
     * Returns the launched Job so a caller can wait for or cancel the snapshot load.
     */
    fun fetchAwardRank(): Job {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 42495)
        if (result.isSupported) {
            return result.result as Job
        }
        return viewModelScope.launch {
            goldUIManager.loadClassroomSnapshot()
        }
    }

    fun observeGold(currency: AwardCurrency, observer: (Int) -> Unit) {
        if (PatchProxy.proxy(arrayOf(currency, observer), this, changeQuickRedirect, false, 42496).isSupported) {
            return
        }
        // The observer is passed through with the currency and is given Int values by the gold
        // store.
        goldUIManager.sendAwardWithCallback(currency, observer)
    }

    fun isClassGameOn(): Boolean {
        return classGameStatus == ClassGameStatus.ON
    }

    /**
     * Listeners are registered as soon as the instance is built; observeForever is not bound to a
     * lifecycle, so it is undone explicitly in onCleared.
     */
    init {
        classGameManager.addStatusListener(classGameListener)
        roomManager.roomInfo.observeForever(roomInfoObserver)
        micFsmManager.addCallback(object : MicUserCallback {
            override fun onMicUsersChanged(users: List<MicUserCallback.UserOnMicInfo>) {
                if (PatchProxy.proxy(arrayOf(users), this, changeQuickRedirect, false, 42499).isSupported) {
                    return
                }
            }

            override fun onLinkStatusChanged(
                linkType: LinkType,
                linkStatus: LinkStatus,
                streamId: String?
            ) {
                if (PatchProxy.proxy(arrayOf(linkType, linkStatus, streamId), this, changeQuickRedirect, false, 42498).isSupported) {
                    return
                }
                // The qualified this is needed because the parameter linkType shadows the property
                // of the same name.
                this@EVTrisplitMiniGroupLiveMaskViewModel.linkType = linkType
            }

        })
    }

    /**
     * Removes the room-info observer and game listener so that neither keeps calling into this
     * ViewModel after it is cleared.
     */
    override fun onCleared() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 42497).isSupported) {
            return
        }
        super.onCleared()
        roomManager.roomInfo.removeObserver(roomInfoObserver)
        classGameManager.removeStatusListener(classGameListener)
    }

    companion object {
        /**
         * Exposed as a plain static field so the PatchProxy checks in this class can read it.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
