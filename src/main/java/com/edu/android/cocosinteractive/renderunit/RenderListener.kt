/*
 * Callbacks for a Cocos page load, where onLoadTimeout reports the cost when loading finishes
 * before the timeout.
 */
package com.edu.android.cocosinteractive.renderunit

import com.edu.android.cocosinteractive.core.CocosError

interface RenderListener {

    /**
     * 开始加载
     */
    fun onLoadStart()

    /**
     * 加载出错时回调，例如页面加载超时
     */
    fun onEvent(error: CocosError)

    /**
     * 在超时之前收到页面加载事件时回调，cost 为耗时
     */
    fun onLoadTimeout(cost: Long, isRetry: Boolean)
}
