/*
 * Passes the received file, which may be null, straight to the wrapped action.
 */
package edu.jalbelia.classroom.teach

import java.io.File

class PlaybackSaveViewShotSuccessCallback(val onSuccess: (File?) -> Unit) : (File?) -> Unit {

    override fun invoke(file: File?) {
        onSuccess(file)
    }
}
