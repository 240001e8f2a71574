/*
 * Declares the video rendering contract, found through ServiceLoader. attach supplies a Context
 * first; then callers toggle rendering and bind a TextureView. VideoRendererLoader calls stop
 * before release.
 */
package com.edu.classroom.video

import android.content.Context
import android.view.TextureView

/**
 * 视频能力的统一接口，实现通过 ServiceLoader 加载
 */
interface VideoRenderer {
    /**
     * attach时将外部context传入，供初始化时使用
     */
    fun attach(context: Context)

    /**
     * 设置回调
     */
    fun setCallback(callback: VideoCallback?)

    /**
     * 开启关闭
     */
    fun setEnabled(enabled: Boolean)

    var textureView: TextureView?

    fun stop()

    fun release()
}
