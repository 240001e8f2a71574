/*
 * Turns a batch of per-user before/after stage states into listener calls. rotateUsers sorts each
 * entry into one of three cases. A user is leaving when the new state is missing, off stage or
 * unknown. A user is arriving when there is no old state or the old state was off stage. Otherwise
 * the user is moving between the top stage and the two bottom areas. Each case goes to
 * StageCallback, DefaultScreenCallback or PositionScreenCallback. Arrivals are gathered, sorted by
 * serial_number and delivered in one goStage call. If no one's on/off status changed but a serial
 * number did, the whole on-stage list is pushed through updateAllStageUser.
 */
package com.edu.classroom.student.stage.userstate

import com.edu.classroom.RotateStageCallback.UserRotateStageInfo
import com.edu.classroom.report.ApertureLogger
import com.edu.classroom.rtc.api.RtcLogger
import edu.drariza.common.UserStageStatus
import edu.drariza.stage.UserStageInfo
import java.util.Comparator

class StageUserControllerImpl : StageUserController {

    /**
     * Assign listeners before calling rotateUsers, since events for an unset listener are dropped.
     */
    override var stageCallback: StageUserController.StageCallback? = null
    override var defaultScreenCallback: StageUserController.DefaultScreenCallback? = null
    override var positionScreenCallback: StageUserController.PositionScreenCallback? = null

    override fun rotateUsers(usersRotateInfo: List<UserRotateStageInfo>) {
        //标记行云响应，需要每个人的信息更新
        var isUpdateAllStageInfo = true
        // Users who just came on stage; they are delivered together after the loop.
        val newOnStageUser = mutableListOf<UserStageInfo>()
        // Every user whose new state is on stage, in input order; used only for the full refresh.
        val allStageUser = mutableListOf<UserStageInfo>()
        for (userRotate in usersRotateInfo) {
            val newUser = userRotate.curUserInfo
            val oldUser = userRotate.lastUserInfo
            // Unknown is treated like off stage, so such a user counts as leaving.
            if (newUser == null || newUser.status == UserStageStatus.UserStageStatusOffStage || newUser.status == UserStageStatus.UserStageStatusUnknown) {
                // With no old state there is nothing to remove, but the flag is still cleared
                // below.
                if (oldUser != null) {
                    //下麦通知
                    stageCallback?.leaveStage(
                        oldUser
                    )
                    // All three listeners get the leave so each view area can drop the user.
                    defaultScreenCallback?.leaveDefaultOutScreen(
                        oldUser
                    )
                    positionScreenCallback?.leaveOutScreen(
                        oldUser
                    )
                }
                isUpdateAllStageInfo = false
            } else {
                if (newUser.status != UserStageStatus.UserStageStatusOffStage && newUser.status != UserStageStatus.UserStageStatusUnknown) {
                    allStageUser.add(newUser)
                }
                // No previous state means a fresh arrival. dispatchOffStageUser also notifies the
                // matching bottom-area listener.
                if (oldUser == null) {
                    newOnStageUser.add(newUser)
                    dispatchOffStageUser(
                        newUser
                    )
                    isUpdateAllStageInfo = false
                } else {
                    //判断老的是不是合法，非法不在考虑
                    when (oldUser.status) {
                        UserStageStatus.UserStageStatusOnTopStage -> {
                            when (newUser.status) {
                                UserStageStatus.UserStageStatusOffStage -> {
                                    //共享屏无处理
                                }
                                UserStageStatus.UserStageStatusOnTopStage -> {
                                    //共享屏无处理
                                }
                                UserStageStatus.UserStageStatusOnBottomDefaultStage -> {
                                    // Leaving the top stage for a bottom area goes through
                                    // StageCallback, not through the area listeners.
                                    stageCallback?.moveStageToOutScreenDefault(
                                        newUser
                                    )
                                }
                                UserStageStatus.UserStageStatusOnBottomPositionStage -> {
                                    stageCallback?.moveStageToOutScreenPosition(
                                        newUser
                                    )
                                }
                                else -> {
                                }
                            }
                        }
                        UserStageStatus.UserStageStatusOnBottomDefaultStage -> {
                            when (newUser.status) {
                                UserStageStatus.UserStageStatusOffStage -> {
                                    //DO Nothing
                                }
                                UserStageStatus.UserStageStatusOnTopStage -> {
                                    defaultScreenCallback?.moveDefaultToStage(
                                        oldUser,
                                        newUser
                                    )
                                }
                                UserStageStatus.UserStageStatusOnBottomDefaultStage -> {
                                }
                                UserStageStatus.UserStageStatusOnBottomPositionStage -> {
                                    defaultScreenCallback?.moveOutScreenDefaultToPosition(
                                        oldUser,
                                        newUser
                                    )
                                }
                                else -> {
                                }
                            }
                        }
                        UserStageStatus.UserStageStatusOnBottomPositionStage -> {
                            when (newUser.status) {
                                UserStageStatus.UserStageStatusOffStage -> {
                                    positionScreenCallback?.leaveOutScreen(
                                        newUser
                                    )
                                }
                                UserStageStatus.UserStageStatusOnTopStage -> {
                                    positionScreenCallback?.movePositionToStage(
                                        oldUser,
                                        newUser
                                    )
                                }
                                UserStageStatus.UserStageStatusOnBottomDefaultStage -> {
                                    positionScreenCallback?.movePositionToDefault(
                                        oldUser,
                                        newUser
                                    )
                                }
                                UserStageStatus.UserStageStatusOnBottomPositionStage -> {
                                    // Staying in the position area still refreshes the user's
                                    // off-screen location.
                                    positionScreenCallback?.updateOutScreenLocation(
                                        newUser
                                    )
                                }
                                else -> {
                                }
                            }
                        }
                        // An old off-stage state makes this a re-arrival, like a missing old
                        // state. Here the flag is not cleared directly but by the on/off check
                        // below.
                        UserStageStatus.UserStageStatusOffStage -> {
                            newOnStageUser.add(newUser)
                            dispatchOffStageUser(
                                newUser
                            )
                        }
                        else -> {
                            // Other old statuses only log a warning; the user still stays in
                            // allStageUser.
                            RtcLogger.w("here is invalidate stage state old user UserStageStatusUnknown")
                        }
                    }
                    // Only OffStage counts as off here. So OnTopStage to OnBottomDefaultStage
                    // keeps the flag, while OffStage to OnTopStage clears it.
                    if (isUpdateAllStageInfo) {
                        val newUserOnStage =
                            newUser.status != UserStageStatus.UserStageStatusOffStage
                        val oldUserOnStage =
                            oldUser.status != UserStageStatus.UserStageStatusOffStage
                        if (newUserOnStage != oldUserOnStage) {
                            isUpdateAllStageInfo = false
                        }
                    }
                }
            }
        }
        //上麦消息排序
        newOnStageUser.sortWith(Comparator { o1, o2 -> o1.serial_number - o2.serial_number })
        // Called even when the list is empty. The list is sorted ascending by serial_number, so
        // serials 5 and 2 arrive as 2, 5.
        stageCallback?.goStage(newOnStageUser)
        // 上下麦状态都未变化，且有用户序号变化时，全量刷新
        if (isUpdateAllStageInfo && usersRotateInfo.any { it.curUserInfo?.serial_number != it.lastUserInfo?.serial_number }) {
            // Reached only when the flag held and some entry's serial number changed; a null side
            // differs from a non-null one. Example: a user stays OnTopStage but moves from serial
            // 3 to 1.
            stageCallback?.updateAllStageUser(allStageUser)
            ApertureLogger.i("only the serial_number change")
        }
    }

    // 从台下进入屏幕外区域的用户，分发给对应回调
    private fun dispatchOffStageUser(newUser: UserStageInfo) {
        // Only the two bottom areas have a listener here; top-stage arrivals are reported only
        // through goStage.
        when (newUser.status) {
            UserStageStatus.UserStageStatusOnBottomDefaultStage -> {
                defaultScreenCallback?.goOutScreenDefaultFromOff(
                    newUser
                )
            }
            UserStageStatus.UserStageStatusOnBottomPositionStage -> {
                positionScreenCallback?.goOutScreenPositionFromOff(
                    newUser
                )
            }
            else -> {
            }
        }
    }
}
