/*
 * Filters out empty audio buffer lists as an RxJava Predicate, and the same check can also be
 * called directly.
 */
package com.edu.classroom.follow

import com.edu.classroom.base.record.AudioBufferPool
import io.reactivex.functions.Predicate

/**
 * <p>判断非空列表</p>
 */
object NonEmptyListPredicate : Predicate<List<AudioBufferPool.AudioBuffer>> {
  @Suppress("OverridingDeprecatedMember")
  override fun test(t: List<AudioBufferPool.AudioBuffer>): Boolean = isNonEmpty(t)

  /**
   * Only the list size is checked, so any list that holds buffers passes, whatever those buffers
   * contain.
   */
  fun isNonEmpty(list: List<AudioBufferPool.AudioBuffer>): Boolean = list.size > 0

}
