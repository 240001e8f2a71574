package com.edu.android.daliketang.exam.viewmodel

import com.edu.android.daliketang.audiofollow.record.AudioBufferPool
import java.io.RandomAccessFile

/**
 * 音频随机文件写入器（函数对象：(AudioBuffer) -> Unit）
 */
class AudioRandomFileWriter(
    private val audioRandomFile: Lazy<RandomAccessFile>,
) : (AudioBufferPool.AudioBuffer) -> Unit {
    override fun invoke(record: AudioBufferPool.AudioBuffer) {
        // The file opens on the first write, and open errors still propagate.
        val file = audioRandomFile.value
        // Write failures propagate to the caller, so a lost buffer is reported.
        file.write(record.getData())
    }
}
