/*
 * Sets maskVisible from the room's extra JSON: when its enableStimulate flag is true the mask
 * shows, and otherwise it stays hidden. Keeps the latest interactive game status from a listener
 * so that isGameOn can answer synchronously. Passes reward refresh, snapshot and currency requests
 * on to the gold store. Both the observer and the listener are registered in init and removed in
 * onCleared, so they last exactly as long as the view model.
 */
package com.edu.classroom.teach.component.mask.trisplit.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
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
import edu.drariza.classgame.GameFsmData
import edu.drariza.common.RoomInfo
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class LiveMaskViewModel @Inject constructor(
    private val manager: StimulateGoldStore,
    private val roomManager: RoomStore,
    maskUiManager: UiReleasable,
    private val classGameManager: ClassGameService
) : MaskViewModel(maskUiManager, roomManager) {

    /**
     * Kept in a field because observeForever has no lifecycle owner, so onCleared must remove this
     * same instance.
     */
    private val roomInfoObserver: Observer<RoomInfo?> =
        RoomInfoObserver(this)

    private var gameStatus: ClassGameStatus = ClassGameStatus.OFF

    private val gameStatusListener = object : GameFsmListener {
        override fun onGameStatusChanged(
            status: ClassGameStatus,
            data: GameFsmData
        ) {
            // Only the status is stored, and the game data is ignored.
            if (gameStatus != status) {
                gameStatus = status
            }
        }
    }

    /**
     * Starts false and stays false until room info with a parsable extra arrives.
     */
    val maskVisible = MutableLiveData(false)

    init {
        // 随堂奖励模块是否展示
        roomManager.roomInfo.observeForever(roomInfoObserver)
        // 互动游戏状态监听
        classGameManager.addStatusListener(gameStatusListener)
    }

    // 触发一次数据拉取
    fun fetchData() {
        viewModelScope.launch {
            manager.refresh()
        }
    }

    // 订阅奖励货币数量变化
    fun observeAwardCurrency(currency: AwardCurrency, observer: (Int) -> Unit) {
        manager.sendAwardWithCallback(currency, observer)
    }

    // 启动协程拉取数据，返回对应的Job
    fun fetchAwardRank(): Job = viewModelScope.launch {
        manager.loadClassroomSnapshot()
    }

    fun isGameOn(): Boolean {
        return gameStatus == ClassGameStatus.ON
    }

    override fun onCleared() {
        super.onCleared()
        roomManager.roomInfo.removeObserver(roomInfoObserver)
        classGameManager.removeStatusListener(gameStatusListener)
    }

    // 监听RoomInfo的Extra的字段赋值回调
    private class RoomInfoObserver(private val owner: LiveMaskViewModel) :
        Observer<RoomInfo?> {
        override fun onChanged(t: RoomInfo?) {
            handleRoomInfo(t)
        }

        private fun handleRoomInfo(info: RoomInfo?) {
            computeAsync({
                // A null info or a null extra yields null, which the callback turns into false.
                info?.extra?.let { GsonProvider.gson.fromJson(it, EVRoomExtra::class.java) }
            }) {
                owner.maskVisible.value = it?.enableStimulate ?: false
            }
        }
    }
}
