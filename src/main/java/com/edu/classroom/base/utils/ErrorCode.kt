package com.edu.classroom.base.utils

import com.edu.classroom.base.network.ApiServerException

/**
 * The server's error number of a failed call, or default (-1 when none) for other failures.
 */
fun Throwable.errorCode(default: Int?): Int =
    (this as? ApiServerException)?.errNo ?: default ?: -1
