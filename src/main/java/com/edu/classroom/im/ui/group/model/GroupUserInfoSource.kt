/*
 * Resettable source of the live group state and of LiveData group user info for each member uid.
 */
package com.edu.classroom.im.ui.group.model

import androidx.lifecycle.LiveData
import com.edu.classroom.im.ui.state.StateResettable
import edu.drariza.common.GroupState
import edu.drariza.common.GroupUserInfo

/*
  图文数据源接口，更新用户，组信息等
 */
interface GroupUserInfoSource : StateResettable {
    fun getGroupUserInfo(uid: String): LiveData<GroupUserInfo>
    fun getGroupState(): LiveData<GroupState>
}
