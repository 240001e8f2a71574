/*
 * Captures a screenshot of the live fragment's classroom root view by delegating to the fragment's
 * view-shot handler. On success the bitmap is passed on, and on failure null is passed instead. If
 * the fragment has no view or lacks the root layout, the callback is never invoked.
 */
package edu.jalbelia.classroom.teach

import android.graphics.Bitmap
import com.edu.android.daliketang.R
import edu.jalbelia.classroom.base.ui.widget.AspectRatioLayout
import edu.jalbelia.classroom.teach.component.mask.trisplit.BitmapGetter

class ViewShotProvider(val studentLiveFragment: StudentLiveFragment) : BitmapGetter {
    override fun captureViewShot(callback: (Bitmap?) -> Unit) {
        // 获取画布截屏
        val viewRoot: AspectRatioLayout? = studentLiveFragment.view?.findViewById<AspectRatioLayout>(
            R.id.classroomRootView)
        viewRoot?.let {
            studentLiveFragment.handleGetViewShot(
                viewRoot,
                onSuccess = { bitmap ->
                    callback.invoke(bitmap)

                },
                onFail = {
                    callback.invoke(null)

                }
            )
        }
    }
}
