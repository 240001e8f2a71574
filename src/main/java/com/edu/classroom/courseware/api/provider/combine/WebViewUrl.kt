/*
 * Maps each web view type to its page URL for dataUrl. The when is an expression over the enum, so
 * a new WebViewType will not compile until it gets a branch here.
 */
package com.edu.classroom.courseware.api.provider.combine

import com.edu.classroom.courseware.api.provider.keynote.lego.LegoParamsManager
import com.edu.classroom.courseware.api.provider.keynote.lego.cocos.CocosWebViewManager

fun WebViewType.getUrl(dataUrl: String): String {
    return when (this) {
        WebViewType.LegoCourseWare -> LegoParamsManager.buildUrl(dataUrl, 0)
        WebViewType.LegoQuiz -> LegoParamsManager.buildUrl(dataUrl, 0, true)
        WebViewType.CocosCourseWare -> CocosWebViewManager.buildPageUrl(dataUrl = dataUrl)
        WebViewType.CocosQuiz -> CocosWebViewManager.buildPageUrl(dataUrl = dataUrl, isQuizWebView = true)
    }
}
