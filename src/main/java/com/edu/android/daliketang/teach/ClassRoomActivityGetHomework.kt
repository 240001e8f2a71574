/*
 * Error callback that prints the throwable's stack trace and does not rethrow it.
 */
package com.edu.android.daliketang.teach

object ClassRoomActivityGetHomework : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        it.printStackTrace()
    }

}
