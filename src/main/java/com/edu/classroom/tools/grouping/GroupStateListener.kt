/*
 * Callback that receives each new classroom group state.
 */
package com.edu.classroom.tools.grouping

import edu.drariza.common.GroupState

interface GroupStateListener {
    fun onGroupStateChanged(groupState: GroupState)
}
