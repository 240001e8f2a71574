/*
 * No-op Action used as the doOnComplete hook for team-chat display.
 */
package com.edu.classroom.pk.ui.view

import io.reactivex.functions.Action

object ShowTeamChatDoneAction : Action {
    override fun run() {
    }
}
