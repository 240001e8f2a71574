/*
 * Inspects stage rotation updates and acts only on entries that belong to the local account. Each
 * matching entry with no previous info goes to updateUserInfo. Every other matching entry is
 * dispatched on its previous status and then its current status. The when blocks in both paths
 * take no action for any status, so a call changes no state. The rotation bookkeeping itself comes
 * from RotateApertureFsmManager, which receives the injected hub, stream provider, user controller
 * and message sender.
 */
package com.edu.aperture

import com.edu.classroom.MessageSender
import com.edu.classroom.RemoteVideoStateProvider
import com.edu.classroom.RotateStageCallback.UserRotateStageInfo
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.message.fsm.FsmEventHub
import com.edu.classroom.rtc.api.RtcEngineApi
import com.edu.classroom.user.api.UserController
import edu.drariza.common.UserStageStatus
import edu.drariza.stage.UserStageInfo
import javax.inject.Inject

class StageRotateHandler @Inject constructor(
  fsmManager: FsmEventHub,
  apertureStreamProvider: RemoteVideoStateProvider,
  userInfoManager: UserController,
  messageMergeManager: MessageSender
) : RotateApertureFsmManager(
  fsmManager, apertureStreamProvider,
  userInfoManager, messageMergeManager
) {

  /**
   * This field is injected after construction, so it cannot be used from an init block.
   */
  @Inject
  lateinit var rtcManager: RtcEngineApi

  override fun notifyUsersRotated(usersRotateInfo: List<UserRotateStageInfo>) {
    // The local id is read once and compared with every entry.
    val uid = ClassroomConfig2.get().accountInfo.userId()
    usersRotateInfo.forEach { usersInfo ->
      val curUserInfo = usersInfo.curUserInfo
      val lastUserInfo = usersInfo.lastUserInfo
      // Only the current user's own stage changes are inspected
      if (uid != curUserInfo?.user_id) {
        // This skips to the next entry, not out of the whole loop.
        return@forEach
      }
      // A first appearance with no previous stage info is routed to updateUserInfo instead of the
      // status dispatch.
      if (lastUserInfo == null) {
        updateUserInfo(curUserInfo!!)
        return@forEach
      }
      // The dispatch is nested: first on the previous status, then on the current one.
      when (lastUserInfo.status) {
        UserStageStatus.UserStageStatusOnTopStage -> when (curUserInfo!!.status) {
          else -> {
          }
        }
        UserStageStatus.UserStageStatusOnBottomDefaultStage -> when (curUserInfo!!.status) {
          else -> {
          }
        }
        UserStageStatus.UserStageStatusOnBottomPositionStage -> when (curUserInfo!!.status) {
          else -> {
          }
        }
        else -> {
        }
      }
    }
  }

  private fun updateUserInfo(curUserInfo: UserStageInfo) {
    when (curUserInfo.status) {
      else -> {
      }
    }
  }


}
