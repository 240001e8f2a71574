/*
 * Success handler for auth-extra updates that ignores the response it receives.
 */
package com.edu.classroom.board.repo

import edu.drariza.authorize.UpdateAuthExtraResponse

object UpdateAuthExtraSuccessCallback : (UpdateAuthExtraResponse) -> Unit {
    override fun invoke(response: UpdateAuthExtraResponse) {
    }
}
