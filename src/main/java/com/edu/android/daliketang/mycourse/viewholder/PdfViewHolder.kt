/*
 * Shows a PDF page in a RecyclerView row. loadPdf sets pdfView to the screen width and scales its
 * height by height/width to keep the page's proportions. It then passes the file, position and
 * those pixel sizes to the view as a PdfRequest. findCachedView saves findViewById results in a
 * map created on first use, so the repeated lookups in loadPdf search the view tree only once per
 * id.
 */
package com.edu.android.daliketang.mycourse.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.edu.android.daliketang.mycourse.R
import com.edu.classroom.base.utils.ScreenUtils
import com.pelveno.decode.PdfRequest
import com.pelveno.decode.PdfView
import kotlinx.android.extensions.LayoutContainer
import java.io.File
import java.util.HashMap

class PdfViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView),
    LayoutContainer {

    private var viewCache: HashMap<Int, View>? = null

    /**
     * Read once when the holder is built. For example, a 1080 px screen and width 600, height 800
     * give 1080 * 800 / 600 = 1440 px. Multiplying before dividing keeps integer precision, and
     * width must be nonzero.
     */
    private val screenWidth = ScreenUtils.getScreenWidth(itemView.context)

    // Fits the page to the screen width while keeping its aspect ratio.
    fun loadPdf(pdfFile: File, position: Int, width: Int, height: Int) {
        (findCachedView(R.id.pdfView) as PdfView).layoutParams.width = screenWidth
        (findCachedView(R.id.pdfView) as PdfView).layoutParams.height = screenWidth * height / width
        (findCachedView(R.id.pdfView) as PdfView).setPdfDecodeRequest(
            PdfRequest(
                pdfFile,
                position,
                (findCachedView(R.id.pdfView) as PdfView).layoutParams.width,
                (findCachedView(R.id.pdfView) as PdfView).layoutParams.height
            )
        )
    }

    // Looks up views by id and keeps them for later calls.
    fun findCachedView(viewId: Int): View? {
        // The map is allocated lazily on the first lookup, not when the holder is built.
        if (viewCache == null) {
            viewCache = hashMapOf<Int, View>();
        }
        val vc: HashMap<Int, View> = viewCache as HashMap<Int, View>;
        var v:View? = vc.get(viewId);
        if (v == null) {
            v = containerView?.findViewById(viewId);
            // Ids missing from the layout return null and are not stored, so every later call for
            // them searches the tree again.
            if (v == null) {
                return null;
            }
            // Only found views are kept, so the map never holds a null entry.
            vc.put(viewId, v!!);
        }
        return v;
    }
}
