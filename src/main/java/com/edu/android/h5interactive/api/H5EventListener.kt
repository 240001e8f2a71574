/*
 * Callbacks that report loaded items, named messages, answer-result events, error reports with a
 * code, and finished page URLs.
 */
package com.edu.android.h5interactive.api

import com.edu.android.legobase.bean.LegoAnswerResult

interface H5EventListener{
    fun onItemLoaded(item:WebRenderUnit, scheme:String)
    fun onMessage(msgName:String, msgContext:String)
    fun onEvent(eventName:String, eventContext:LegoAnswerResult)
    fun onReport(name:String, message:String,path:String, errorCode:Int)
    fun onPageFinished(url:String)
}
