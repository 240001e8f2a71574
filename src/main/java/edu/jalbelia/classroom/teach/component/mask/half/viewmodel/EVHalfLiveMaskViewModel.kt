/*
 * Backs a mask view by tracking room info and class-game status and by forwarding gold and award
 * calls to GoldManager. The init block attaches a forever observer to the room info LiveData and a
 * listener to ClassGameManager, and onCleared detaches both, so the two must stay paired. Room
 * extra JSON feeds liveState, while the latest game status is cached for isClassGameOn.
 */
package edu.jalbelia.classroom.teach.component.mask.half.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

import edu.jalbelia.classroom.base.ui.model.RoomExtraInfo
import edu.jalbelia.classroom.base.ui.utils.UiTaskHelper
import edu.jalbelia.classroom.base.utils.JsonUtils
import edu.jalbelia.classroom.classgame.api.ClassGameListener
import edu.jalbelia.classroom.classgame.api.ClassGameManager
import edu.jalbelia.classroom.classgame.api.ClassGameStatus
import edu.jalbelia.classroom.entity.AwardCurrency
import edu.jalbelia.classroom.room.RoomManager
import edu.jalbelia.classroom.stimulate.common.manager.GoldManager
import edu.jalbelia.classroom.teach.component.mask.viewmodel.MaskViewModel
import edu.drariza.classgame.GameFsmData
import edu.drariza.common.RoomInfo

import javax.inject.Inject

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class EVHalfLiveMaskViewModel @Inject constructor(private val manager: GoldManager, private val roomManager: RoomManager, private val classGameManager: ClassGameManager) : MaskViewModel(roomManager) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Starts false, so observers see a disabled state until the first room info has been parsed.
     */
    val liveState = MutableLiveData<Boolean>(false)

    /**
     * Held in a field so onCleared can remove this same instance, because a new lambda there would
     * not match it.
     */
    private val roomInfoObserver = Observer<RoomInfo> { info -> handleRoomInfo(info) }

    /**
     * Starts OFF, so isClassGameOn returns false until the listener reports ON.
     */
    private var gameStatus = ClassGameStatus.OFF

    private val gameStatusListener = object : ClassGameListener {
        override fun onGameStatusChanged(newStatus: ClassGameStatus, data: GameFsmData) {
            if (PatchProxy.proxy(arrayOf(newStatus, data), this, changeQuickRedirect, false, 31730).isSupported) {
                return
            }
            // The incoming data is ignored and only the status is cached.
            if (gameStatus != newStatus) {
                gameStatus = newStatus
            }
        }

    }

    init {
        roomManager.getRoomInfo()
                ?.observeForever(roomInfoObserver)
        classGameManager.addListener(gameStatusListener)
    }

    // Parses the room's extra JSON and publishes whether the parsed info is enabled
    private fun handleRoomInfo(info: RoomInfo?) {
        if (PatchProxy.proxy(arrayOf(info), this, changeQuickRedirect, false, 31731).isSupported) {
            return
        }
        // The first lambda yields null when the info or its extra is null, and the second lambda
        // then sets false.
        UiTaskHelper.runTask({ info?.extra?.let { JsonUtils.Companion.getGson().fromJson(it, RoomExtraInfo::class.java) } }, {
            liveState.value = it?.isEnabled() == true
        })
    }

    fun observeAwardCurrency(currency: AwardCurrency, observer: (Int?) -> Unit) {
        if (PatchProxy.proxy(arrayOf(currency, observer), this, changeQuickRedirect, false, 31721).isSupported) {
            return
        }
        manager.observeAwardCurrency(currency, observer)
    }

    fun fetchData() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 31720).isSupported) {
            return
        }
        // Tied to viewModelScope, so the fetch is cancelled when the model is cleared, and callers
        // get no Job back.
        viewModelScope.launch {
            manager.fetchData()
        }
    }

    //请求打赏数据
    fun fetchAwardRank(): Job {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 31722)
        if (result.isSupported) {
            // The redirect's result must be a Job, or this cast throws.
            return result.result as Job
        }
        return viewModelScope.launch {
            manager.fetchAwardRank()
        }
    }

    fun isClassGameOn(): Boolean {
        return gameStatus == ClassGameStatus.ON
    }


    override fun onCleared() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 31723).isSupported) {
            return
        }
        super.onCleared()
        // observeForever ignores lifecycles, so without this removal the LiveData would keep this
        // model reachable.
        roomManager.getRoomInfo()
                ?.removeObserver(roomInfoObserver)
        classGameManager.removeListener(gameStatusListener)
    }

}
