/*
 * Chooses the PDF renderer implementation from the useAndroidPdf courseware setting, which is read
 * afresh on every createRenderer call.
 */
package com.edu.classroom.courseware.api.provider.keynote.normal.pdf

import android.os.Build
import com.bytedance.common.utility.Logger
import com.edu.android.pdf.AndroidPdfRenderer
import com.edu.android.pdf.BasePdfRenderer
import com.edu.android.pdf.PdfiumPdfRenderer
import com.edu.classroom.base.settings.CoreSettingsManager
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

object PdfRendererFactory {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null


    fun createRenderer(): BasePdfRenderer {
        val patch = PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 29332)
        if (patch.isSupported) {
            return patch.result as BasePdfRenderer
        }
        val androidPdfRender: Boolean =
            CoreSettingsManager.getSettings().coursewareSettings()!!.useAndroidPdf
        Logger.d("PdfRendererFactory",
            "createPdfRender androidPdfRender:$androidPdfRender")
        // AndroidPdfRenderer needs both the setting and API 21 (Lollipop) or later. With the
        // setting on and API 19, this still gives PdfiumPdfRenderer, which is also the result
        // whenever the setting is off.
        return if (androidPdfRender && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AndroidPdfRenderer()
        } else {
            PdfiumPdfRenderer()
        }
    }
}
