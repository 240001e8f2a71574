/*
 * Forwards a possibly null Bitmap unchanged to the wrapped callback.
 */
package com.edu.classroom.teach.trisplit.group.live

import android.graphics.Bitmap

class GetViewShotSuccess(private val onSuccess: (Bitmap?) -> Unit) : (Bitmap?) -> Unit {
    override fun invoke(p1: Bitmap?) = onSuccess(p1)
}
