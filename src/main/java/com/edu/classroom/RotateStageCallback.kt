/*
 * Receives rotating stage lists whose entries pair a uid with current and previous UserStageInfo;
 * only the current value is mutable.
 */
package com.edu.classroom

import edu.drariza.stage.UserStageInfo

interface RotateStageCallback {
    fun onRotateStagesChanged(stages: List<UserRotateStageInfo>)
    data class UserRotateStageInfo(
            val uid: String,
            var curUserInfo: UserStageInfo?,
            val lastUserInfo: UserStageInfo?
    )
}
