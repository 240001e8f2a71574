/*
 * Receives the web page's bridge calls. In onQuizSubmit, the Boolean passed to callback decides
 * whether the page gets a success reply or an error reply.
 */
package com.edu.android.h5interactive.jsbridge

import com.edu.android.legobase.bean.LegoAnswerResult
import com.edu.android.legobase.jsbridge.JsBridgeListener

/**
 * lego.pageSwipe 触发是html页面才调用，页面控制调初始化
 * lego.dataLoad  触发是js执行完才调用
 */

interface WebInteractiveJsCallback : JsBridgeListener {
    fun onPageSwipe(pageIndex: Int, status: String)

    fun onDataLoad(dataUrl: String, status: String)

    fun onQuizSubmit(submitType: String, answer: LegoAnswerResult, callback: (Boolean) -> Unit): Unit?

}
