/*
 * Mutable wrapper around a user's stage info, plus a nested enumeration of UI states.
 */
package com.edu.classroom.student.stage

import edu.drariza.stage.UserStageInfo

data class UserInfoWrapper(var userInfo: UserStageInfo) {
    enum class UIState {
        NONE, IN_STAGE_LIST, ON_OUT_SCREEN_DEFAULT, ON_OUT_SCREEN_LOC
    }
}
