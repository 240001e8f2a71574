package com.edu.classroom.teach

import android.graphics.Bitmap

/**
 * Passes the bitmap to onSuccess unchanged, including a null one.
 */
internal class ViewShotSuccessCallback(private val onSuccess: (Bitmap?) -> Unit) :
    (Bitmap?) -> Unit {
    override fun invoke(bitmap: Bitmap?) {
        onSuccess(bitmap)
    }
}
