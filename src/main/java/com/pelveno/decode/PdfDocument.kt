/*
 * An open PDF file that opens pages by index and reports its page count and bitmap format.
 */
package com.pelveno.decode

import android.graphics.Bitmap
import java.io.Closeable

interface PdfDocument : Closeable {
    fun openPage(index: Int): PdfPage
    val pageCount: Int
    val bitmapConfig: Bitmap.Config
}
