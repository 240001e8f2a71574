/*
 * Wraps a nullable-bitmap callback as a function object, passing each bitmap through unchanged.
 */
package edu.jalbelia.classroom.teach

import android.graphics.Bitmap

internal class GetViewShotSuccess(private val onSuccess: (Bitmap?) -> Unit) :
    (Bitmap?) -> Unit {
    override fun invoke(bitmap: Bitmap?) {
        onSuccess(bitmap)
    }
}
