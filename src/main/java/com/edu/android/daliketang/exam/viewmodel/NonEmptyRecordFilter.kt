/*
 * Lets a buffer through only when it holds data, so a buffer reporting 0 filled bytes yields
 * false.
 */
package com.edu.android.daliketang.exam.viewmodel

import com.edu.android.daliketang.audiofollow.record.AudioBufferPool
import io.reactivex.functions.Predicate

/**
 * 过滤空缓冲区的 Predicate 函数对象
 *
 * 跳过 filledBytes <= 0 的缓冲区。
 */
object NonEmptyRecordFilter : Predicate<AudioBufferPool.AudioBuffer> {
    override fun test(record: AudioBufferPool.AudioBuffer): Boolean {
        return record.getFilledBytes() > 0
    }
}
