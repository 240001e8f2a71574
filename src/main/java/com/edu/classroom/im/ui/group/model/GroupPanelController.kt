/*
 * Resettable contract for showing or hiding the group member panel.
 */
package com.edu.classroom.im.ui.group.model

import com.edu.classroom.im.ui.state.StateResettable

interface GroupPanelController : StateResettable {
    /*
     控制图文成员面板显隐
     * */
    fun setPanelVisible(visible: Boolean)
}
