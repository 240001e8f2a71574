/*
 * An open, do-nothing base for StageCallback, so subclasses override only the events they need.
 * The one exception forwards a bottom-position move to positionScreenCallback.
 */
package com.edu.classroom.student.stage.userstate

import edu.drariza.stage.UserStageInfo

open class StageCallbackAdapter : StageUserController.StageCallback {
    var positionScreenCallback: StageUserController.PositionScreenCallback? = null

    override fun updateUserState(user: UserStageInfo) {
    }

    override fun goStage(users: List<UserStageInfo>) {

    }

    override fun leaveStage(user: UserStageInfo) {

    }

    override fun moveStageToOutScreenDefault(user: UserStageInfo) {

    }

    /**
     * Reports the move with -1 for position and size instead of a measured location, and does
     * nothing when positionScreenCallback is unset.
     */
    override fun moveStageToOutScreenPosition(user: UserStageInfo) {
        positionScreenCallback?.goOutScreenPosition(
            user,
            ViewLocationInfo(
                -1,
                -1,
                -1,
                -1
            )
        )
    }

    override fun getUserViewLocationOnScreen(uid: String): ViewLocationInfo? {
        // With no location known here, callers get null for every uid.
        return null
    }

    override fun updateAllStageUser(lastUserState: List<UserStageInfo>) {

    }
}
