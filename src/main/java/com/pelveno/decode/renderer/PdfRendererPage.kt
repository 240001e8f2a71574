/*
 * Adapts one PdfRenderer.Page to PdfPage, reading its size straight from the platform page and
 * closing that page on close.
 */
package com.pelveno.decode.renderer

import android.annotation.TargetApi
import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.pdf.PdfRenderer
import android.os.Build
import com.pelveno.decode.PdfPage

/**
 * A [PdfPage] based on [PdfRenderer.Page]
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
class PdfRendererPage(private val page: PdfRenderer.Page) : PdfPage {

    override val width: Int get() = page.width

    override val height: Int get() = page.height

    /**
     * With a full-bitmap destination and no transform, the whole page is scaled onto the bitmap in
     * the on-screen render mode.
     */
    override fun render(bitmap: Bitmap) =
        page.render(bitmap, Rect(0, 0, bitmap.width, bitmap.height), null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)

    override fun close() = page.close()
}
