/*
 * Declares how stage rotation updates become UI events. An implementation receives each user's
 * previous and current stage info through rotateUsers and passes the transitions to up to three
 * listeners. StageCallback covers joining, leaving, moves off the top stage and full-list
 * refreshes. DefaultScreenCallback and PositionScreenCallback cover users in the two bottom
 * off-screen areas.
 */
package com.edu.classroom.student.stage.userstate

import com.edu.classroom.RotateStageCallback.UserRotateStageInfo
import edu.drariza.stage.UserStageInfo

interface StageUserController {
    fun rotateUsers(usersRotateInfo: List<UserRotateStageInfo>)
    /**
     * Every listener is nullable; while one is unset, its events are simply not delivered.
     */
    var stageCallback: StageCallback?
    var defaultScreenCallback: DefaultScreenCallback?
    var positionScreenCallback: PositionScreenCallback?

    /**
     * for screen default && position
     */
    interface StageCallback {
        fun updateUserState(user: UserStageInfo)
        fun goStage(users: List<UserStageInfo>)
        fun leaveStage(user: UserStageInfo)
        // A null result means the user's view location on screen is unknown.
        fun getUserViewLocationOnScreen(uid: String): ViewLocationInfo?
        fun moveStageToOutScreenDefault(user: UserStageInfo)
        fun moveStageToOutScreenPosition(user: UserStageInfo)
        // Receives the full list of users whose current state is on stage.
        fun updateAllStageUser(lastUserState: List<UserStageInfo>)
    }

    /**
     * for screen default
     */
    interface DefaultScreenCallback {
        /**
         * Only this property and leaveDefaultOutScreen lack default bodies, so implementers must
         * supply just these two.
         */
        val defaultViewLocationOnScreen: ViewLocationInfo
        fun goOutScreenDefaultFromOff(user: UserStageInfo) {
        }
        fun moveOutScreenDefaultToPosition(oldUser: UserStageInfo, newUser: UserStageInfo) {
        }
        fun moveDefaultToStage(oldUser: UserStageInfo, newUser: UserStageInfo) {
        }
        fun leaveDefaultOutScreen(user: UserStageInfo)
        fun goOutScreenDefaultToDefault(user: UserStageInfo) {
        }
    }

    interface PositionScreenCallback {
        fun leaveOutScreen(user: UserStageInfo)
        fun goOutScreenPositionFromOff(user: UserStageInfo)
        fun movePositionToDefault(oldUser: UserStageInfo, newUser: UserStageInfo)
        fun movePositionToStage(oldUser: UserStageInfo, newUser: UserStageInfo)
        fun updateOutScreenLocation(users: UserStageInfo)
        fun goOutScreenPosition(
            user: UserStageInfo,
            locationInfo: ViewLocationInfo
        )
    }
}
