/*
 * Connects the grouping, room and stimulate managers to the grouping screen through LiveData.
 * While it is being built, it registers one listener with the grouping manager and one with the
 * room store. Each pushed GroupState becomes the latest value of groupState, and each CloseStatus
 * becomes the latest value of roomStatus. A caller stores a stimulate entity with setStimulateTask
 * and later calls startStimulate to dispatch it. Both updates use LiveData's value setter, so
 * these callbacks must arrive on the main thread.
 */
package com.edu.classroom.tools.grouping.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.edu.classroom.base.ui.viewmodel.DisposableViewModel
import com.edu.classroom.room.RoomListener
import com.edu.classroom.room.RoomStore
import com.edu.classroom.room.module.CloseStatus
import com.edu.classroom.stimulate.control.StimulateEntitySubscriber
import com.edu.classroom.stimulate.entity.StimulateEntity
import com.edu.classroom.tools.grouping.GroupStateListener
import com.edu.classroom.tools.grouping.GroupingManager
import com.meituan.robust.PatchProxy
import edu.drariza.common.GroupState
import javax.inject.Inject

class GroupingViewModel @Inject constructor(private val groupingManager: GroupingManager, private val roomManager: RoomStore, private val stimulateManager: StimulateEntitySubscriber) : DisposableViewModel() {
  companion object {
    @kotlin.jvm.JvmField
    var changeQuickRedirect: com.meituan.robust.ChangeQuickRedirect? = null
  }

  /**
   * groupState captures this instance when the object is built, so reassigning this property would
   * leave groupState observing the old LiveData.
   */
  var mutableGroupState = MutableLiveData<GroupState>()
    private set
  val groupState: LiveData<GroupState>? = mutableGroupState

  /**
   * Holds the task until startStimulate runs; null means there is nothing to dispatch.
   */
  private var stimulateTask: StimulateEntity? = null
  fun setStimulateTask(stimulateTask: StimulateEntity?) {
    this.stimulateTask = stimulateTask
  }

    private val mutableRoomStatus = MutableLiveData<CloseStatus>()
    val roomStatus: LiveData<CloseStatus> = mutableRoomStatus


  /**
   * Each GroupState pushed by the grouping manager replaces the current value, unless the
   * PatchProxy check reports isSupported first.
   */
  private val groupingListener = object : GroupStateListener {
    override fun onGroupStateChanged(message: GroupState) {
      if (PatchProxy.proxy(arrayOf(message), this, changeQuickRedirect, false, 45599).isSupported) {
        return
      }
      mutableGroupState.value = message
    }

  }

  init {
    GroupingLogger.i("viewmodel init")
    groupingManager.addListener(groupingListener)
      roomManager.addRoomListener(object : RoomListener {
          override fun onMessage(room: Any) {

          }

          // The room hands its status changes to its listeners as events.
          override fun onEvent(onEvent: Any) {
              // Only CloseStatus events are forwarded, and they go through onRoomClosed so both
              // paths share one update; other event types are dropped.
              if (onEvent is CloseStatus) onRoomClosed(onEvent)
          }

          // Publishes the status to roomStatus unless PatchProxy.proxy reports isSupported, in
          // which case the body is skipped.
          override fun onRoomClosed(status: CloseStatus) {
              if (PatchProxy.proxy(arrayOf(status), this, changeQuickRedirect, false, 45598).isSupported) {
                  return
              }
              mutableRoomStatus.value = status
          }

      })
  }

  fun startStimulate() {
    if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 45597).isSupported) {
      return
    }

    // Returns silently when no task has been set; otherwise the stored task is never cleared, so
    // each call dispatches the same task again.
    val task = stimulateTask ?: return
    stimulateManager.dispatchEntity(task)
  }
}
