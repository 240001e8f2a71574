/*
 * Adapts one page of a Pdfium document to PdfPage. The page is opened natively when the object is
 * built, and after that its size and rendering query the shared core by page index.
 */
package com.pelveno.decode.pdfium

import android.graphics.Bitmap
import com.pelveno.decode.PdfPage
import com.shockwave.pdfium.PdfiumCore
import com.shockwave.pdfium.PdfDocument

/**
 * A [PdfPage] based on [PdfiumCore]
 */
class PdfiumPage(
        private val pdfiumCore: PdfiumCore,
        private val pdfDocument: PdfDocument,
        private val pageIndex: Int
) : PdfPage {

    init {
        pdfiumCore.openPage(pdfDocument, pageIndex)
    }

    override val width: Int get() = pdfiumCore.getPageWidth(pdfDocument, pageIndex)

    override val height: Int get() = pdfiumCore.getPageHeight(pdfDocument, pageIndex)

    /**
     * Draws the page from the bitmap's top-left corner, scaled to fill the whole bitmap.
     */
    override fun render(bitmap: Bitmap) =
        pdfiumCore.renderPageBitmap(pdfDocument, bitmap, pageIndex, 0, 0, bitmap.width, bitmap.height)

    /**
     * Pdfium keeps each opened page until closeDocument, which closes them all.
     */
    override fun close() {}
}
