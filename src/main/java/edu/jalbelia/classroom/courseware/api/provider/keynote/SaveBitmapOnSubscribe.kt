/*
 * Wraps NormalKeynoteLoader.saveBitmap as a Single source: on subscribe it saves the bitmap under
 * the given path and emits the Boolean result.
 */
package edu.jalbelia.classroom.courseware.api.provider.keynote

import android.graphics.Bitmap
import edu.jalbelia.classroom.courseware.api.provider.keynote.normal.loader.NormalKeynoteLoader
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import java.io.IOException

class SaveBitmapOnSubscribe<T>(private val bitmap: Bitmap?, private val path: String?) :
    SingleOnSubscribe<Boolean> {
    @Throws(IOException::class)
    override fun subscribe(emitter: SingleEmitter<Boolean>) {
        // An exception thrown here reaches subscribers as an error.
        emitter.onSuccess(NormalKeynoteLoader.saveBitmap(bitmap, path))
    }
}
