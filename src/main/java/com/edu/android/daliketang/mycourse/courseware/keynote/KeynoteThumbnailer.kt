/*
 * Renders every page of a downloaded PDF and saves page images as WebP files next to the PDF. One
 * renderer, chosen once from settings and API level, draws each page into one shared bitmap. The
 * page callback compresses whatever that bitmap holds when it runs. Files are written under a
 * .temp name and then renamed. Pages whose .webp already exists are skipped, so a repeated run
 * only fills in missing images.
 */
package com.edu.android.daliketang.mycourse.courseware.keynote

import android.graphics.Bitmap
import android.os.Build
import android.text.TextUtils
import com.bytedance.common.utility.n
import com.edu.android.common.app.BaseApplication
import com.edu.android.daliketang.mycourse.courseware.entity.KeynotePageList
import com.edu.android.pdf.AndroidPdfRenderer
import com.edu.android.pdf.BasePdfRenderer
import com.edu.android.pdf.PdfiumPdfRenderer
import com.edu.android.settings.SettingsConfig
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import java.io.File
import java.io.FileOutputStream

object KeynoteThumbnailer {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * AndroidPdfRenderer needs both the settings switch and API 21 (Lollipop) or newer; every
     * other case gets PdfiumPdfRenderer.
     */
    private var thumbnailSaver: BasePdfRenderer = if (SettingsConfig.isPdfEnabled() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        AndroidPdfRenderer()
    } else {
        PdfiumPdfRenderer()
    }

    // Shared 4:3 bitmap sized by the shorter screen edge, reused for every rendered page
    private val thumbnail = BaseApplication.appContext.run {
        // Example: a shorter edge of 1080 gives a 1440 x 1080 bitmap. It uses RGB_565 with Pdfium
        // and ARGB_8888 otherwise.
        val shortSize = Math.min(n.a(this), n.b(this))
        Bitmap.createBitmap(shortSize * 4 / 3, shortSize, if (thumbnailSaver is PdfiumPdfRenderer) Bitmap.Config.RGB_565 else Bitmap.Config.ARGB_8888)
    }



    fun generateThumbnails(file: File, imageName: String?, isCloudCoursePdf: Boolean, courseWare: KeynotePageList) {
        if (PatchProxy.proxy(arrayOf(file, imageName, (if (isCloudCoursePdf) 1 else 0).toByte(), courseWare), this, changeQuickRedirect, false, 11091).isSupported) {
            return
        }
        try {
            thumbnailSaver.renderAllPages(file.absolutePath, thumbnail, object : BasePdfRenderer.PageCallback {
                override fun onPageRendered(index: Int) {
                    if (PatchProxy.proxy(arrayOf(index), this, changeQuickRedirect, false, 11094).isSupported) {
                        return
                    }
                    try {
                        // For plain PDFs every page maps to the same name, img plus imageName
                        // (imgnull when imageName is null). After the first file is written, the
                        // exists check skips all later pages.
                        var imgName = "img$imageName"
                        if (isCloudCoursePdf) {
                            // Renderer indices start at 0 while findPageId takes 1-based numbers,
                            // so index 0 looks up page 1; a null or empty id skips the page.
                            val imgIndex = index + 1
                            val pageId = courseWare.findPageId(imgIndex)
                            if (TextUtils.isEmpty(pageId)) {
                                return
                            } else {
                                imgName = "img$pageId"
                            }
                        }
                        val imageFile = File(file.parentFile, "$imgName.webp")
                        // An existing image is never regenerated.
                        if (imageFile.exists()) return
                        // Writing to .temp and renaming afterwards keeps a half-written file from
                        // appearing under the .webp name that the exists check relies on.
                        val tempFile = File(file.parentFile, "$imgName.temp")
                        FileOutputStream(tempFile).use {
                            thumbnail.compress(Bitmap.CompressFormat.WEBP, 90, it)
                        }
                        tempFile.renameTo(imageFile)
                    } catch (e: Exception) {
                        // A failure on one page is printed and swallowed, not passed back to the
                        // renderer.
                        e.printStackTrace()
                    }
                }

                // Render errors reported here are dropped without logging.
                override fun onRenderError(t: Throwable?) {
                }

            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
