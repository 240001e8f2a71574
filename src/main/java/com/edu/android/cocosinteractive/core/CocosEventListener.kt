/*
 * Declares the callbacks a host receives for Cocos page load, quiz submission with its answer
 * result, per-game progress, and finish.
 */
package com.edu.android.cocosinteractive.core

import com.edu.android.legobase.bean.LegoAnswerResult

interface CocosEventListener {
    fun onPageLoad(message: String)
    fun onSubmit(submitType: String, pageUrl: String, result: LegoAnswerResult)
    fun onProgress(gameId: String, pageUrl: String, message: String, progress: Int)
    fun onFinish(message: String)

}
