/*
 * Forwards a possibly null File unchanged to the wrapped callback.
 */
package com.edu.classroom.teach.trisplit.group.live

import java.io.File

class SaveViewShotSuccess(private val onSuccess: (File?) -> Unit) : (File?) -> Unit {
    override fun invoke(p1: File?) = onSuccess(p1)
}
