/*
 * Declares callbacks for each stage of a recognition: start, success, failure, finish and cancel.
 */
package com.bytedance.em.lib.answer.keyboard.handwrite

import com.bytedance.em.lib.answer.keyboard.handwrite.model.RecogniseResult

interface RecogniseCallback {

    fun onStart()
    fun onSuccess(recogniseResult: RecogniseResult)
    fun onFailure(exception: Exception)
    fun onFinish()
    fun onCancel()

}
