/*
 * Logger tagged "stimulate" that reports decode failures under the key msg_decode_error.
 */
package com.edu.classroom.stimulate.control

import com.edu.classroom.base.log.ClassroomLogger

object StimulateLogger: ClassroomLogger("stimulate") {
    fun logDecodeError(e: Throwable?) {
        this.e("msg_decode_error", e)
    }
}
