/*
 * Hands the received bitmap, which may be null, unchanged to the wrapped action.
 */
package edu.jalbelia.classroom.teach

import android.graphics.Bitmap

class PlaybackViewShotSuccessCallback(val onSuccess: (Bitmap?) -> Unit) : (Bitmap?) -> Unit {
    override fun invoke(bitmap: Bitmap?) {
        onSuccess(bitmap)
    }
}
