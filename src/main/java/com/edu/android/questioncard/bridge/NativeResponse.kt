/*
 * Code, message and payload that QuestionCardBridge serializes into its bridge replies.
 */
package com.edu.android.questioncard.bridge

import com.edu.android.questioncard.constants.NativeCode

class NativeResponse(
    val code: NativeCode,
    val msg: String?,
    val data: Any?,
)
