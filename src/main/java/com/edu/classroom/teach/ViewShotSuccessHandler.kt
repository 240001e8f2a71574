package com.edu.classroom.teach

import android.graphics.Bitmap

/**
 * 截屏frame 的 viewShot成功回调
 *
 * @property onSuccess 成功回调
 */
public class ViewShotSuccessHandler(private val onSuccess: (Bitmap?) -> Unit) :
  (Bitmap?) -> Unit {

  /**
   * @param bitmap 截屏图片
   */
  override fun invoke(bitmap: Bitmap?) {
    // Forwards unchanged; a null bitmap is passed through.
    onSuccess(bitmap)
  }
}
