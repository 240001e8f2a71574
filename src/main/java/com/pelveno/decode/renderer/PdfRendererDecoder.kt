/*
 * Backs PdfDocument with the platform PdfRenderer, and each openPage call wraps a platform page in
 * PdfRendererPage. PdfRenderer allows only one open page at a time, so each page must be closed
 * before the next is opened.
 */
package com.pelveno.decode.renderer

import android.annotation.TargetApi
import android.graphics.Bitmap
import android.graphics.pdf.PdfRenderer
import android.os.Build
import android.os.ParcelFileDescriptor
import com.pelveno.decode.PdfDocument
import com.pelveno.decode.PdfPage

/**
 * A [PdfDocument] based on [PdfRenderer]
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
internal class PdfRendererDecoder(val input: ParcelFileDescriptor) : PdfDocument {

    private val renderer = PdfRenderer(input)

    /**
     * PdfRenderer renders only into ARGB_8888 bitmaps.
     */
    override val bitmapConfig: Bitmap.Config get() = Bitmap.Config.ARGB_8888

    override val pageCount: Int get() = renderer.pageCount

    override fun openPage(pageIndex: Int): PdfPage = PdfRendererPage(renderer.openPage(pageIndex))

    override fun close() = renderer.close()
}
