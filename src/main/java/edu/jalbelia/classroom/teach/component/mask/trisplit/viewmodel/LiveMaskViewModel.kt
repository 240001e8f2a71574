/*
 * Backs a mask component by turning room info into an enabled flag and by tracking whether a class
 * game is running. Room info changes arrive through a forever observer; the extra JSON is parsed
 * off the UI thread and the result is posted into enabledState. Game status arrives through a
 * ClassGameManager listener and is cached for isGameOn. Gold data and award calls go straight to
 * GoldManager in viewModelScope. Both registrations are made in init and must be undone in
 * onCleared.
 */
package edu.jalbelia.classroom.teach.component.mask.trisplit.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope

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

import kotlinx.coroutines.launch

class LiveMaskViewModel @Inject constructor(
    private val manager: GoldManager,
    private val roomManager: RoomManager,
    private val classGameManager: ClassGameManager
) : MaskViewModel(roomManager) {

    /**
     * A null room info, a null extra or a null parse result all end as false.
     */
    private val roomInfoObserver = Observer<RoomInfo> {
        UiTaskHelper.runAsync(task = {
            it?.extra?.let { json ->
                JsonUtils.instance.gson().fromJson(json, RoomExtraInfo::class.java)
            }
        }, uiTask = {
            enabledState.value = it?.isEnabled() ?: false
        })
    }

    /**
     * Starts OFF, so isGameOn reports false until the first status callback arrives.
     */
    private var gameStatus: ClassGameStatus = ClassGameStatus.OFF

    private val gameStatusObserver = object : ClassGameListener {
        override fun onGameStatusChanged(status: ClassGameStatus, data: GameFsmData) {
            if (gameStatus != status) {
                gameStatus = status
            }
        }
    }


    /**
     * 能力状态
     */
    val enabledState = MutableLiveData(false)


    /**
     * Keep this after enabledState, since observeForever can deliver the current room info
     * straight away.
     */
    init {
        //监控房间信息，更新能力状态
        roomManager.roomInfo()?.observeForever(roomInfoObserver)

        classGameManager.addListener(gameStatusObserver)
    }

    fun fetchData() {
        viewModelScope.launch {
            manager.fetchData()
        }
    }

    fun observeAwardCurrency(currency: AwardCurrency, observer: (value: Int) -> Unit) {
        manager.observeAwardCurrency(currency, observer)
    }

    /**
     * Returns the launched Job, which is cancelled along with viewModelScope.
     */
    fun fetchAwardRank() = viewModelScope.launch {
        manager.fetchAwardRank()
    }

    /**
     * Only ON counts as running; every other status gives false.
     */
    fun isGameOn(): Boolean = gameStatus == ClassGameStatus.ON

    /**
     * Both observers outlive the ViewModel unless removed here.
     */
    override fun onCleared() {
        super.onCleared()
        roomManager?.roomInfo()?.removeObserver(roomInfoObserver)
        classGameManager.removeListener(gameStatusObserver)
    }
}
