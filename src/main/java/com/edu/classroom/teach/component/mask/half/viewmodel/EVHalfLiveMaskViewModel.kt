/*
 * Backs the half-screen live mask. It decides mask visibility from the room's extra JSON and
 * records the class-game status for isGameOn. Refreshing gold, award callbacks and rank snapshots
 * are passed on to the stimulate store. The room-info observer and the game listener are
 * registered in init and removed in onCleared, so both last as long as the view model.
 */
package com.edu.classroom.teach.component.mask.half.viewmodel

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
import kotlinx.coroutines.launch

class EVHalfLiveMaskViewModel @Inject constructor(
    manager: StimulateGoldStore,
    private val roomManager: RoomStore,
    maskUiManager: UiReleasable,
    private val classGameManager: ClassGameService
) : MaskViewModel(maskUiManager, roomManager) {

    private val stimulateManager = manager

    //监听房间信息
    private val roomInfoObserver = Observer<RoomInfo?> { roomInfo ->
        computeAsync({
            // A null room info or a null extra yields null without parsing, which later hides the
            // mask.
            roomInfo?.extra?.let {
                return@let GsonProvider.gson.fromJson(it, EVRoomExtra::class.java)
            }
        }) {
            // Shown only when parsing gave enableStimulate true; a false value, a missing field or
            // a null result all give false.
            maskVisibility.value = it?.enableStimulate == true
        }
    }

    //课堂游戏状态
    private var gameStatus: ClassGameStatus = ClassGameStatus.OFF
    private val classGameListener = object : GameFsmListener {
        override fun onGameStatusChanged(gameStatus: ClassGameStatus, gameData: GameFsmData) {
            // Only the status is kept, and gameData is ignored; the field is overwritten only when
            // the status really changes.
            if (this@EVHalfLiveMaskViewModel.gameStatus != gameStatus) {
                this@EVHalfLiveMaskViewModel.gameStatus = gameStatus
            }
        }
    }

    val maskVisibility = MutableLiveData<Boolean>(false)

    /**
     * Runs after maskVisibility exists, because Kotlin initializes declarations in source order,
     * so the observer never meets an uninitialized field.
     */
    init {
        roomManager.roomInfo?.observeForever(roomInfoObserver)
        classGameManager.addStatusListener(classGameListener)
    }

    fun fetchData() {
        viewModelScope.launch {
            stimulateManager.refresh()
        }
    }

    fun observeAwardCurrency(currency: AwardCurrency, observer: (user: Int) -> Unit) {
        stimulateManager.sendAwardWithCallback(currency, observer)
    }

    /**
     * Returns the launched Job, which is also cancelled when viewModelScope ends.
     */
    fun fetchAwardRank() = viewModelScope.launch {
        stimulateManager.loadClassroomSnapshot()
    }

    fun isGameOn() = gameStatus == ClassGameStatus.ON

    override fun onCleared() {
        super.onCleared()
        // observeForever has no lifecycle owner, so this removal is what stops the store from
        // holding and updating a cleared view model.
        roomManager.roomInfo?.removeObserver(roomInfoObserver)
        classGameManager.removeStatusListener(classGameListener)
    }
}
