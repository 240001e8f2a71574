/*
 * Logs under the "sign" tag; logSignIn records a sign_in event with an empty Bundle.
 */
package com.edu.classroom.signin.api

import android.os.Bundle
import com.edu.classroom.base.log.ClassroomLogger

/**
 * 学生签到日志汇总
 *
 */
object SignLogger : ClassroomLogger("sign") {
    fun logSignIn() {
        val bundle = Bundle()
        i("sign_in", bundle)
    }
}
