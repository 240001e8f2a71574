package com.edu.classroom.teach

import android.graphics.Bitmap
import com.edu.android.daliketang.R
import com.edu.classroom.base.ui.widget.AspectRatioLayout
import com.edu.classroom.teach.component.mask.trisplit.ScreenshotCapturer

/**
 * 截取classroomRootView区域的截图
 */
internal class ViewShotProvider(private val fragment: StudentAIRecordFragment) :
  ScreenshotCapturer {

  /**
   * @param function 截图回调
   */
  override fun captureScreenshot(function: (Bitmap) -> Unit) {
    val classroomRootView: AspectRatioLayout? = fragment.view
      ?.findViewById(R.id.classroomRootView)
    // With no view or root, function is never called, so callers must not wait on it.
    classroomRootView?.let {
      fragment.handleGetViewShot(it,
          {
            bitmap ->
            bitmap?.let(function)
          },
          {
            // The capturer takes only a bitmap: a failed or empty capture does not call back.
          })
    }
  }
}
