// Stand-in for the ASVE recorder's media controller (com.ss.android.ugc.asve.recorder.media.MediaController), a
// device's: it takes a picture of the camera's preview. With no camera, the picture is a blank (black) one of the asked
// size, written to the path in the asked format; the callback gets 0, or -1 when it could not be written. Called
// members only.
package com.ss.android.ugc.asve.recorder.media

import android.graphics.Bitmap
import java.io.File
import java.io.IOException

class MediaController {
    fun capturePhoto(path: String, width: Int, height: Int, pixaloop: Boolean, format: Bitmap.CompressFormat,
                     callback: (Int) -> Unit) {
        val result = try {
            val picture = Bitmap.createBitmap(width.coerceAtLeast(1), height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            File(path).parentFile?.mkdirs()
            File(path).outputStream().use { if (picture.compress(format, 90, it)) 0 else -1 }
        } catch (e: IOException) {
            -1
        }
        callback(result)
    }
}
