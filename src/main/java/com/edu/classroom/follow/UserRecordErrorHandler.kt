/*
 * Logs a failure as an error with a fixed message and the throwable, and does not rethrow it.
 */
package com.edu.classroom.follow

import com.edu.classroom.follow.control.FollowLogger

/**
 * <p>获取全量跟读记录错误处理</p>
 */
object UserRecordErrorHandler : (Throwable) -> Unit {

  override fun invoke(e: Throwable) {
    FollowLogger.e("AudioFollowManager.loadFullFollowRecord().user_record error", e)
  }
}
