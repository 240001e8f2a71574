/*
 * One open PDF page that renders into a given bitmap and reports its size.
 */
package com.pelveno.decode

import android.graphics.Bitmap
import java.io.Closeable

interface PdfPage: Closeable {
    fun render(bitmap: Bitmap)
    val height: Int
    val width: Int
}
