/*
 * Returns the current user's id, reading it from the classroom config's account info on every
 * call.
 */
package com.edu.classroom.user

import com.edu.classroom.base.config.ClassroomConfig2

internal object UserIdProvider : () -> String {
    override fun invoke(): String {
        return ClassroomConfig2.get()
            .accountInfo
            .userId
            .invoke()
    }
}
