/*
 * Marker interface that adds no members of its own beyond those of StateResettable.
 */
package com.edu.classroom.im.ui.group.viewmodel

import com.edu.classroom.im.ui.state.StateResettable

interface GroupChatDataListener : StateResettable
