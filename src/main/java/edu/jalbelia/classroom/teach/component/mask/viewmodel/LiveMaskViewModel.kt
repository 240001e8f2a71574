/*
 * Keeps a mask visibility flag in step with the room's extra JSON and tracks whether the class
 * game is on. Construction registers a forever observer on the room info LiveData and a listener
 * on the class game manager, and onCleared removes both. Each room info change passes through
 * TaskUtils.execute, whose first lambda parses the extra and whose result feeds the second, which
 * writes maskVisibility.
 */
package edu.jalbelia.classroom.teach.component.mask.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import edu.jalbelia.classroom.base.ui.model.RoomExtra
import edu.jalbelia.classroom.base.ui.utils.TaskUtils
import edu.jalbelia.classroom.base.utils.GsonUtils
import edu.jalbelia.classroom.classgame.api.ClassGameListener
import edu.jalbelia.classroom.classgame.api.ClassGameManager
import edu.jalbelia.classroom.classgame.api.ClassGameStatus
import edu.jalbelia.classroom.room.RoomManager
import edu.jalbelia.classroom.stimulate.di.GoldManager
import edu.drariza.classgame.GameFsmData
import edu.drariza.common.AwardCurrency
import edu.drariza.common.RoomInfo
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import javax.inject.Inject

class LiveMaskViewModel @Inject constructor(
        private val manager: GoldManager,
        private val roomManager: RoomManager,
        private val classGameManager: ClassGameManager
) : MaskViewModel(roomManager) {

    /**
     * Kept in a field so the same instance can be removed in onCleared.
     */
    private val roomInfoObserver: Observer<RoomInfo> = RoomInfoObserver(this)
    /**
     * Stays OFF until the listener reports a status, so isClassGameOn returns false before any
     * callback.
     */
    private var gameStatus = ClassGameStatus.OFF
    private val gameStatusListener = object : ClassGameListener {

        override fun onGameStatusChanged(gameStatus: ClassGameStatus, gameData: GameFsmData) {
            if (this@LiveMaskViewModel.gameStatus != gameStatus) {
                this@LiveMaskViewModel.gameStatus = gameStatus
            }
        }
    }

    private class RoomInfoObserver(private val model: LiveMaskViewModel) : Observer<RoomInfo> {

        override fun onChanged(t: RoomInfo?) {
            handleRoomInfo(t)
        }

        // Parses the room's extra JSON and updates the mask visibility from it.
        private fun handleRoomInfo(info: RoomInfo?) {
            TaskUtils.execute({
                val extra = info?.extra
                if (extra != null) GsonUtils.getGson().fromJson(extra, RoomExtra::class.java) else null
            },
                    {
                        // A null info, a null extra or a null parse result all give false.
                        model.maskVisibility.value = it?.let {
                            it.isMaskShown()
                        } ?: false
                    })
        }
    }

    val maskVisibility: MutableLiveData<Boolean> = MutableLiveData(false)


    init {
        // observeForever is not bound to a lifecycle, so without the removal in onCleared the
        // observer would keep this model referenced; a null LiveData registers nothing.
        roomManager.getRoomInfoLiveData()?.observeForever(roomInfoObserver)
        classGameManager.addListener(gameStatusListener)
    }

    fun fetchData() {
        viewModelScope.launch {
            manager.loadGold()
        }
    }

    fun observeAwardCurrency(currency: AwardCurrency, observer: (value: Int) -> Unit) {
        manager.observeCurrency(currency, observer)
    }

    /**
     * Returns the Job so a caller can cancel or join the load.
     */
    fun fetchAwardRank(): Job = viewModelScope.launch {
        manager.loadAwardRank()
    }

    fun isClassGameOn(): Boolean {
        return gameStatus == ClassGameStatus.ON
    }

    override fun onCleared() {
        super.onCleared()
        roomManager.getRoomInfoLiveData()?.removeObserver(roomInfoObserver)
        classGameManager.removeListener(gameStatusListener)
    }
}
