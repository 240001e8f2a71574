/*
 * Supplies a Bitmap of the fragment's classroom root view to BitmapGetter users. captureViewShot
 * finds the AspectRatioLayout and passes it to handleGetViewShot with two lambdas that merge both
 * outcomes into one callback: the bitmap on success, null on failure. The method and each lambda
 * check changeQuickRedirect first.
 */
package edu.jalbelia.classroom.teach

import android.graphics.Bitmap

import com.edu.android.daliketang.R
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

import edu.jalbelia.classroom.base.ui.widget.AspectRatioLayout
import edu.jalbelia.classroom.teach.component.mask.half.ui.BitmapGetter

internal class ViewShotProvider(private val fragment: StudentHalfLiveFragment) : BitmapGetter {

    override fun captureViewShot(callback: (bitmap: Bitmap?) -> Unit) {
        if (PatchProxy.proxy(arrayOf(callback), this, changeQuickRedirect, false, 30825).isSupported) {
            return
        }
        // With no fragment view, or no view with this id, nothing runs and callback is never
        // invoked.
        val root = fragment.view?.findViewById<AspectRatioLayout>(R.id.classroomRootView)
        root?.let {
            fragment.handleGetViewShot(it, { bitmap ->
                if (PatchProxy.proxy(arrayOf(bitmap), this, changeQuickRedirect, false, 30826).isSupported) {
                    // Returning here skips callback, so a redirect that claims the call must
                    // notify the caller itself.
                    return@handleGetViewShot
                }
                callback.invoke(bitmap)
            }, {
                if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 30827).isSupported) {
                    return@handleGetViewShot
                }
                // Failure is reported as null, the same as a success that yields no bitmap.
                callback.invoke(null)
            })
        }

    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

    }

}
