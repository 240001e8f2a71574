/*
 * Writes debug messages through a "repo" ClassroomLogger, each prefixed with the calling thread's
 * name.
 */
package com.edu.classroom.base.storage

import com.edu.classroom.base.log.ClassroomLogger

object RepoLogger {

    private val logger = ClassroomLogger("repo")

    fun log(msg: String) {
        val thread = Thread.currentThread()
        logger.debug("[${thread.name}]: $msg")
    }
}
