/*
 * Error handler for auth-extra updates that ignores the throwable it receives.
 */
package com.edu.classroom.board.repo

object UpdateAuthExtraErrorCallback : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
    }
}
