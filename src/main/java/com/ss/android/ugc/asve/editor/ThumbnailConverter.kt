/*
 * Turns each raw frame into an ARGB_8888 bitmap on the Default dispatcher, then hands the bitmap,
 * or null when memory runs out, to the subclass's saveBitmap on the main dispatcher.
 */
package com.ss.android.ugc.asve.editor

import android.graphics.Bitmap
import android.graphics.Matrix
import java.nio.ByteBuffer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * [FrameConsumer] implementation that converts the received [Thumb]
 * to bitmap on a background thread and dispatches the result to main thread.
 */
abstract class ThumbnailConverter : FrameConsumer {

    private var rotation = 0

    /**
     * coroutineScope returns only after the saveBitmap call on the main dispatcher has finished,
     * so the caller stays suspended for the whole frame. Running out of memory during conversion
     * is caught and saveBitmap gets null, while other exceptions propagate.
     */
    override suspend fun onFrameReady(thumbIndex: Int, thumbNew: Thumb) {
        coroutineScope {
            var bmp: Bitmap? = null
            try {
                bmp = convertToBitmap(thumbNew)
            } catch (e: OutOfMemoryError) {
                e.printStackTrace()
            }
            launch(CoroutineDispatchers.main) {
                saveBitmap(thumbIndex, bmp)
            }
        }
    }

    private suspend fun convertToBitmap(thumbNew: Thumb): Bitmap {
        return withContext(Dispatchers.Default) {
            var bmp = Bitmap.createBitmap(thumbNew.width, thumbNew.height, Bitmap.Config.ARGB_8888)
            // bytes must hold at least width × height × 4 bytes, since copyPixelsFromBuffer throws
            // when the buffer is too small.
            bmp.copyPixelsFromBuffer(ByteBuffer.wrap(thumbNew.bytes))
            if (rotation > 0) {
                val matrix = Matrix()
                matrix.postRotate(rotation.toFloat())
                bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.width, bmp.height, matrix, true)
            }
            bmp
        }
    }

    abstract suspend fun saveBitmap(index: Int, bitmap: Bitmap?)
}
