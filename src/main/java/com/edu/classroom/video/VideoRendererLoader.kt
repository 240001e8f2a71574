/*
 * Finds the first VideoRenderer registered with ServiceLoader and attaches it to a Context once.
 * It caches the renderer until releaseRenderer stops it, releases it and clears the cache.
 */
package com.edu.classroom.video

import android.content.Context
import java.util.ServiceLoader

/**
 * 加载并持有视频模块实现
 */
object VideoRendererLoader {
    private var renderer: VideoRenderer? = null

    /**
     * Returns null when no implementation is registered; once a renderer is cached, later calls
     * ignore the context passed in.
     */
    fun obtainRenderer(context: Context): VideoRenderer? {
        if (renderer == null) {
            ServiceLoader.load(VideoRenderer::class.java).forEach { r ->
                if (r != null) {
                    renderer = r
                    renderer?.attach(context)
                    return renderer
                }
            }
        }
        return renderer
    }

    fun releaseRenderer() {
        renderer?.stop()
        renderer?.release()
        renderer = null
    }
}
