/*
 * Receives the previous and new group user lists, either of which may be null, and loading-state
 * changes.
 */
package com.edu.classroom

import edu.drariza.common.GroupUserInfo

interface GroupUsersCallback  {
    fun onGroupUsersUpdated(oldUsers:List<GroupUserInfo>?,newUsers:List<GroupUserInfo>?)
    fun onLoadingChanged(loading:Boolean)
}
