/*
 * Receives either an answer result with its start time, or an InteractiveError.
 */
package com.edu.android.h5interactive.api

import com.edu.android.legobase.bean.LegoAnswerResult

interface AnswerCallback {
    fun onAnswer(beginTime:Long, answerResult: LegoAnswerResult)
    fun onError(error:InteractiveError)
}
