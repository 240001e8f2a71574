package com.pelveno.decode.pdfium

import android.graphics.Bitmap
import com.pelveno.decode.PdfPage
import com.shockwave.pdfium.PdfiumCore
import com.shockwave.pdfium.a_2

/**
 * A [PdfPage] based on [PdfiumCore]
 */
class PdfiumPage(
        private val pdfiumCore: PdfiumCore,
        private val pdfDocument: a_2,
        private val pageIndex: Int
) : PdfPage {

    /**
     * Runs once on construction, before any width, height or render call on this page.
     */
    init {
        pdfiumCore.a(pdfDocument, pageIndex)
    }

    override fun getWidth(): Int = pdfiumCore.c(pdfDocument, pageIndex)

    override fun getHeight(): Int = pdfiumCore.d(pdfDocument, pageIndex)

    /**
     * Offsets 0,0 with the bitmap's own size; a 600x800 bitmap is drawn over all 600x800 pixels.
     */
    override fun render(bitmap: Bitmap) =
        pdfiumCore.a(pdfDocument, bitmap, pageIndex, 0, 0, bitmap.width, bitmap.height)

    override fun close() = pdfiumCore.b(pdfDocument, pageIndex)
}
