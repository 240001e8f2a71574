package com.edu.classroom.teach

/**
 * 截屏frame 的 viewShot 失败回调
 *
 * @property onFail 失败回调
 */
public class ViewShotFailHandler(private val onFail: () -> Unit) :
  (Throwable) -> Unit {

  /**
   * The throwable is discarded; onFail receives no error details.
   */
  override fun invoke(it: Throwable) {
    onFail()
  }
}
