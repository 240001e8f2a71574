/*
 * Lists four ballot states: Unknown, begun, ended and closed, alongside the shared patch field.
 */
package edu.jalbelia.classroom.tools.ballot

import com.meituan.robust.ChangeQuickRedirect

enum class BallotStatus {
    Unknown,
    BallotBegin,
    BallotEnd,
    BallotClose;

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
