/*
 * Which file and page to render, and the bitmap size to render it at.
 */
package com.pelveno.decode

import java.io.File

data class PdfRequest(val file: File, val pageIndex: Int, val bitmapWidth: Int, val bitmapHeight: Int)
