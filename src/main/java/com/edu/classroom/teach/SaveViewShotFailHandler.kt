/*
 * Adapts a no-argument callback into a Throwable handler, discarding the error.
 */
package com.edu.classroom.teach

/**
 * 保存图片结果失败回调
 *
 * @property onFail 失败回调
 */
public class SaveViewShotFailHandler(private val onFail: () -> Unit) :
  (Throwable) -> Unit {

  override fun invoke(it: Throwable) {
    onFail()
  }
}
