package com.edu.classroom.teach

import java.io.File

/**
 * 保存图片结果成功回调
 *
 * @property onSuccess 成功回调
 */
public class SaveViewShotSuccessHandler(private val onSuccess: (File?) -> Unit) :
  (File?) -> Unit {

  /**
   * @param file 文件
   */
  override fun invoke(file: File?) {
    // Forwards unchanged; a null file is passed through.
    onSuccess(file)
  }
}
