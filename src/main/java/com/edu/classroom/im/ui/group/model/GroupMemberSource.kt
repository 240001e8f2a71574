package com.edu.classroom.im.ui.group.model

import androidx.lifecycle.LiveData
import com.edu.classroom.im.ui.group.StudentChatGroupUserInfoData
import com.edu.classroom.im.ui.state.StateResettable
import edu.drariza.common.GroupState

interface GroupMemberSource : StateResettable {
    /**
     * This mirrors GroupUserInfoSource but yields StudentChatGroupUserInfoData instead of the raw
     * GroupUserInfo.
     */
    fun getMemberInfo(uid: String): LiveData<StudentChatGroupUserInfoData>
    fun getLatestGroupState(): LiveData<GroupState>
}
