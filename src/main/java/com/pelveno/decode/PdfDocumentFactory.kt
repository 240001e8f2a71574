package com.pelveno.decode

import android.os.Build
import com.edu.android.settings.SettingsConfig
import com.pelveno.decode.pdfium.PdfiumDecoder
import com.pelveno.decode.renderer.PdfRendererDecoder
import java.io.File
import java.io.IOException

class PdfDocumentFactory {
    companion object {

        // Uses the platform renderer when enabled and available, Pdfium otherwise
        @Throws(IOException::class)
        @JvmStatic
        fun open2(file: File): PdfDocument {
            // LOLLIPOP is API 21, the first level with the platform PdfRenderer.
            return if (SettingsConfig.isPdfEnabled() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // open throws FileNotFoundException, an IOException, for a missing or unreadable
                // file.
                android.os.ParcelFileDescriptor.open(file, android.os.ParcelFileDescriptor.MODE_READ_ONLY).let {
                    try {
                        PdfRendererDecoder(it)
                    } catch (e: Throwable) {
                        it.close()
                        throw e
                    }
                }
            } else {
                android.os.ParcelFileDescriptor.open(file, android.os.ParcelFileDescriptor.MODE_READ_ONLY).let {
                    try {
                        PdfiumDecoder(it)
                    } catch (e: Throwable) {
                        it.close()
                        throw e
                    }
                }
            }
        }
    }
}
