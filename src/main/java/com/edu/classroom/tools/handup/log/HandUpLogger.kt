/*
 * Records hand-up attempts and their success or failure as info events with empty bundles under
 * the handsup logger.
 */
package com.edu.classroom.tools.handup.log

import android.os.Bundle
import com.edu.classroom.base.log.ClassroomLogger

object HandUpLogger: ClassroomLogger("handsup") {

    fun logHandUp() {
        i("hands_up", Bundle())
    }

    fun logHandUpSuccess() {
        i("hands_up_success", Bundle())
    }

    fun logHandUpFailed() {
        i("hands_up_failed", Bundle())
    }
}
