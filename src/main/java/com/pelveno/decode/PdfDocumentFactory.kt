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
            // open throws FileNotFoundException, an IOException, for a missing or unreadable file.
            val descriptor = android.os.ParcelFileDescriptor.open(file, android.os.ParcelFileDescriptor.MODE_READ_ONLY)
            return try {
                // LOLLIPOP is API 21, the first level with the platform PdfRenderer.
                if (SettingsConfig.isPdfEnabled() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    PdfRendererDecoder(descriptor)
                } else {
                    PdfiumDecoder(descriptor)
                }
            } catch (e: Throwable) {
                // A decoder that fails to open leaves the descriptor to be closed here.
                descriptor.close()
                throw e
            }
        }
    }
}
