/*
 * Serves the public bridge method "app.goToQuestion": each call passes its question id and index
 * to the subclass's canGoToQuestion and answers the caller with a success or error result based on
 * it.
 */
package com.edu.android.daliketang.exam.util

import com.bytedance.sdk.bridge.annotation.BridgeContext
import com.bytedance.sdk.bridge.annotation.BridgeMethod
import com.bytedance.sdk.bridge.annotation.BridgeParam
import com.bytedance.sdk.bridge.model.BridgeContext2
import com.bytedance.sdk.bridge.model.BridgeResult

abstract class QuestionBridgeHandler {

  /**
   * 跳转到指定的题目
   */
  @BridgeMethod(path = "app.goToQuestion", privilege = "public")
  fun gotoQuestion(
      @BridgeContext bridgeContext: BridgeContext2,
      @BridgeParam(path = "question_id") questionId: String,
      @BridgeParam(path = "index") index: Int
  ) {
    // The callback is sent exactly once per call, on either branch, so the caller always gets an
    // answer.
    if (canGoToQuestion(questionId, index)) {
      bridgeContext.callback(
          BridgeResult.createResult()
      )
    } else {
      bridgeContext.callback(
          BridgeResult.createErrorResult()
      )
    }
  }

  /**
   * Subclasses decide the outcome; returning false makes the bridge caller receive an error
   * result.
   */
  abstract fun canGoToQuestion(questionId: String, index: Int): Boolean
}
