/*
 * Holds one shared PDF renderer and passes the current courseware through to CoursewareCache. init
 * creates the renderer early, and getPdfRenderer creates it on first use otherwise. release
 * destroys it, clears the cached courseware and drops the reference, so the next get builds a
 * fresh renderer.
 */
package com.edu.classroom.courseware.api.provider.keynote.normal

import android.os.Looper
import com.bytedance.common.utility.Logger
import com.edu.android.pdf.BasePdfRenderer
import com.edu.classroom.courseware.api.provider.keynote.normal.cache.CoursewareCache
import com.edu.classroom.courseware.api.provider.keynote.normal.pdf.PdfRendererFactory
import edu.drariza.page.Courseware

object KeynoteRenderManager {

    private var pdfRenderer: BasePdfRenderer? = null

    fun init() {
        pdfRenderer = PdfRendererFactory.createRenderer()
    }

    fun getPdfRenderer(): BasePdfRenderer {
        //pdfRenderer需要在主线程中创建
        if (Logger.debug() && Looper.myLooper() != Looper.getMainLooper()) {
            throw IllegalThreadStateException("PdfRendererFactory.createPdfRender() didn't run in main thread!")
        }

        if (pdfRenderer == null) {
            pdfRenderer = PdfRendererFactory.createRenderer()
        }

        return pdfRenderer!!
    }

    fun setCourseware(courseware: Courseware?) {
        CoursewareCache.setCurrentCourseware(courseware)
    }

    fun getCourseware(): Courseware? {
        return CoursewareCache.getCurrentCourseware()
    }

    fun release() {
        pdfRenderer?.destroy()
        CoursewareCache.clearCurrentCourseware()
        pdfRenderer = null
    }
}
