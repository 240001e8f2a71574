/*
 * Adds page swipe, data load and quiz submit hooks to the bridge listener; submitQuiz replies
 * through its Boolean callback, and a null return is treated as failure.
 */
package com.edu.android.cocosinteractive.jsbridge

import com.edu.android.legobase.bean.LegoAnswerResult
import com.edu.android.legobase.jsbridge.JsBridgeListener

interface CocosInteractiveCallback : JsBridgeListener {
    fun onPageSwipe(pageIndex: Int, status: String)
    fun submitQuiz(submitType: String, result: LegoAnswerResult, callback: (Boolean) -> Unit): Unit?
    fun onDataLoad(dataUrl: String, status: String)
}
