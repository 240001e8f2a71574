/*
 * Wraps a Pdfium core and one native document opened from the given descriptor as a PdfDocument,
 * and the pages opened here share that core and document.
 */
package com.pelveno.decode.pdfium

import android.graphics.Bitmap
import android.os.ParcelFileDescriptor
import com.pelveno.decode.PdfDocument
import com.pelveno.decode.PdfPage
import com.shockwave.pdfium.PdfiumCore
import com.edu.android.utils.external.ExternalContextHolder

/**
 * A [PdfDocument] based on [PdfiumCore]
 */
internal class PdfiumDecoder(val input: ParcelFileDescriptor) : PdfDocument {

    private val core = PdfiumCore(ExternalContextHolder.getContext())
    private val document = core.newDocument(input)

    /**
     * RGB_565 bitmaps carry no alpha channel, so each pixel takes two bytes.
     */
    override val bitmapConfig: Bitmap.Config get() = Bitmap.Config.RGB_565

    override val pageCount: Int get() = core.getPageCount(document)

    override fun openPage(pageIndex: Int): PdfPage = PdfiumPage(core, document, pageIndex)

    override fun close() = core.closeDocument(document)
}
