/*
 * Checks that a course PDF picked from the materials list opens in the PDF preview and draws its
 * first page from a file already in the cache. The test starts the stub backend, sets up the main
 * screen and closes its first dialog. It then writes a two-page PDF with PDFBox into the cache,
 * named by the MD5 of the material's URL, so the preview reads it from there. Next it opens the
 * materials screen and taps the Fractions.pdf row, then builds the preview from the intent that
 * tap started. It checks the page counter and the first page's bitmap, using the private await
 * helper to drive the main looper until each condition holds.
 */
package com.edu.android.daliketang.mycourse

import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.edu.android.daliketang.R
import com.edu.android.daliketang.activity.MainActivity
import com.edu.android.daliketang.app.EduApplication
import com.edu.android.utils.EnvironmentUtils
import com.edu.android.utils.Md5Utils
import com.edu.classroom.shows
import com.edu.classroom.views
import com.edu.classroom.waitFor
import com.edu.stubserver.BackendServer
import com.facebook.drawee.drawable.ForwardingDrawable
import com.pelveno.decode.PdfView
import com.pelveno.decode.renderer.ShadowPdfRenderer
import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.pdmodel.PDPage
import org.apache.pdfbox.pdmodel.PDPageContentStream
import org.apache.pdfbox.pdmodel.common.PDRectangle
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * Course materials and PDFs: a course PDF tapped among the materials opens on the PDF preview, which
 * lists its pages and draws them through the device's renderer (PDFBox in the test's shadow), each fitted to its
 * page's size.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = EduApplication::class, shadows = [ShadowPdfRenderer::class, ShadowPdfRenderer.ShadowPage::class])
class PdfPreviewTest {
    @After
    fun tearDown() {
        // Stops the stub backend after each test, so the next test's start begins from a fresh
        // server.
        BackendServer.stop()
    }

    @Test
    fun materialPdfShowsItsPages() {
        BackendServer.start(MyCourseBackend.data())
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // Setting up the main screen leaves a dialog showing, and its ok button closes it before
        // the test goes on.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.okBtnTextView).performClick()
        // Runs the main-looper tasks queued by that click.
        shadowOf(Looper.getMainLooper()).idle()
        // the material's file as an earlier download left it: a wide page with its left half black, then a tall one
        val url = "https://files.learning.example/m-1.pdf"
        val cached = File(EnvironmentUtils.getCacheDir(ApplicationProvider.getApplicationContext(), true), "material_pdf")
        PDDocument().use { doc ->
            val wide = PDPage(PDRectangle(200f, 100f)).also(doc::addPage)
            // Fills x 0 to 100 over the page's full height of 100 on the 200-wide page, so exactly
            // the left half is black.
            PDPageContentStream(doc, wide).use { it.addRect(0f, 0f, 100f, 100f); it.fill() }
            // The second page, 100 by 300, is left blank, and it makes the page count 2.
            doc.addPage(PDPage(PDRectangle(100f, 300f)))
            // mkdirs runs before save so that the folder exists when the file is written.
            doc.save(File(cached.apply { mkdirs() }, Md5Utils.md5(url)))
        }
        val intent = android.content.Intent(ApplicationProvider.getApplicationContext(), CourseMaterialActivity::class.java)
            .putExtra("bankeid", "b-3").putExtra("nodeid", "b-3")
        val materials = Robolectric.buildActivity(CourseMaterialActivity::class.java, intent).setup().get()
        val rows = materials.findViewById<RecyclerView>(R.id.recyclerView)
        // The rows arrive asynchronously, so the test waits until some child shows the title
        // before it looks up the row to tap.
        await { (0 until rows.childCount).any { rows.getChildAt(it).shows("Fractions.pdf") } }
        (0 until rows.childCount).map { rows.getChildAt(it) }.single { it.shows("Fractions.pdf") }.performClick()
        // Robolectric records the started intent rather than launching it, so the preview is built
        // by hand from that intent.
        val opened = shadowOf(materials).nextStartedActivity
        assertEquals(PdfPreviewActivity::class.java.name, opened.component!!.className)
        val preview = Robolectric.buildActivity(PdfPreviewActivity::class.java, opened).setup().get()
        // The counter reading 1/2 means the preview is on the first of the two pages.
        await { preview.window.decorView.shows("1/2") }
        val pages = preview.findViewById<RecyclerView>(R.id.recyclerView)
        val first = pages.getChildAt(0).findViewById<PdfView>(R.id.pdfView)
        // The PdfView's drawable wraps whatever image it currently holds, and the rendered page is
        // ready once that is a BitmapDrawable.
        await { (first.drawable as ForwardingDrawable).current is BitmapDrawable }
        val page = ((first.drawable as ForwardingDrawable).current as BitmapDrawable).bitmap
        // The wide page is 200 by 100, so its bitmap should be twice as wide as it is tall. The
        // 0.05 margin allows for rounding when the page is scaled.
        assertEquals(2.0, page.width.toDouble() / page.height, 0.05)
        // A quarter of the way across falls inside the filled left half.
        assertEquals(Color.BLACK, page.getPixel(page.width / 4, page.height / 2))
        // Three quarters of the way across falls in the unfilled right half.
        assertNotEquals(Color.BLACK, page.getPixel(page.width * 3 / 4, page.height / 2))
    }


    /** lets the screen load and lay out, its clock moving with real time (10 s at most), until [done] */
    private fun await(done: () -> Boolean) {
        waitFor { ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); done() }
        // Checks the condition again so the test fails here if the wait ended without it holding.
        assertTrue(done())
    }
}
