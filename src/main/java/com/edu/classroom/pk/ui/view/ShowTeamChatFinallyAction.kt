/*
 * No-op Action used as the doFinally hook for team-chat display.
 */
package com.edu.classroom.pk.ui.view

import io.reactivex.functions.Action

object ShowTeamChatFinallyAction : Action {
    override fun run() {
    }
}
