/*
 * Calls prepareToDraw on each decoded bitmap, which PdfDecodeController does before it switches to
 * the main thread.
 */
package com.pelveno.decode

import android.graphics.Bitmap
import com.facebook.common.references.CloseableReference
import io.reactivex.functions.Consumer

object PrepareDrawConsumer : Consumer<CloseableReference<Bitmap>> {
    override fun accept(t: CloseableReference<Bitmap>) {
        prepareDrawable(t)
    }

    private fun prepareDrawable(bitmapReference: CloseableReference<Bitmap>) {
        bitmapReference.get().prepareToDraw()
    }
}
