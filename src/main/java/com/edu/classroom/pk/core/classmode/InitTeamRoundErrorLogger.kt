/*
 * Error callback that logs a throwable as a team-round initialisation failure.
 */
package com.edu.classroom.pk.core.classmode

import com.edu.classroom.pk.core.PkLogger

internal object InitTeamRoundErrorLogger : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        PkLogger.e("LivePkManager.initTeamRound error", e)
    }
}
