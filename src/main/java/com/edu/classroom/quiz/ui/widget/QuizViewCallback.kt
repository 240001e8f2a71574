/*
 * Callbacks pushed to the quiz view: visibility, loading and mute flags, group user lists, a
 * user's status and authorization state.
 */
package com.edu.classroom.quiz.ui.widget

import edu.drariza.common.GroupUserInfo
import com.edu.classroom.authorize.state.AuthState

interface QuizViewCallback {
    fun setVisible(isVisible: Boolean)
    fun setLoading(isLoading: Boolean)
    fun setMuted(isContentMuted: Boolean)
    fun onGroupUsers(groupUsers: List<GroupUserInfo>?)
    fun onUserStatus(userId: String?, status: Int?)
    fun onAuthorizeInfo(authorizeInfo: AuthState?)
}
