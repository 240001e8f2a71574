/*
 * HandwriteRecogniser calls onStart synchronously and calls the success or failure callback on the
 * main thread.
 */
package com.bytedance.em.lib.answer.keyboard.handwrite

import com.bytedance.em.lib.answer.keyboard.handwrite.model.RecogniseResult

/**
 * 手写公式识别接口
 */
interface RecogniseListener {

    fun onStart()

    fun onSuccess(recogniseResult: RecogniseResult)

    fun onFailure(exception: Exception)

}
