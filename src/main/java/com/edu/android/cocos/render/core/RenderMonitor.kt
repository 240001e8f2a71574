/*
 * Reports the lifecycle of one render attempt as cocos_render events through the RenderDepend held
 * by RenderManager, so RenderManager.init must run before any call. onRenderStart records the
 * start time and retry flag and clears renderStateSend; the first of onRenderReady, onRenderError
 * or release then sends one cocos_render_result and sets the flag, so the rest are dropped until
 * the next start. onRenderSuccess skips that check and can send a result event too.
 */
package com.edu.android.cocos.render.core

import android.os.SystemClock
import org.json.JSONObject

/**
 * 内部监控类
 * 标记Cocos不同状态的埋点
 */
class RenderMonitor(
    private val source: LoadSource,
    requestVersionFailed: Boolean
) {

    /**
     * Sent as request_version_state in every event: 1 when the version request failed, 0
     * otherwise.
     */
    private val requestVersionState = if (requestVersionFailed) 1 else 0

    /**
     * Starts true so result events before any onRenderStart are dropped; volatile so a check on
     * another thread sees the latest write.
     */
    @Volatile
    private var renderStateSend = true

    /**
     * Stays -1 until onRenderStart; durations subtract it from elapsedRealtime, which keeps
     * counting through deep sleep.
     */
    private var renderStartTime = -1L

    private var mRetry = false

    fun onRenderStart(retry: Boolean) {
        renderStateSend = false
        renderStartTime = SystemClock.elapsedRealtime()
        mRetry = retry
        val renderDepend = RenderManager.getRenderDepend()
        val data = JSONObject().apply {
            put("action", "cocos_render_start")
            put("cocos_render_type", getRenderType(source.mode))
            put("cocos_app_id", source.appid)
            put("request_version_state", requestVersionState)
            // Retry is encoded as 2 for a retried attempt and 1 for a first attempt, the same as
            // in every result event.
            put("retry",  if (mRetry) 2 else 1)
        }
        val extra = JSONObject()
        appendExtra(extra)
        // Start fields go in the second argument with an empty third, whereas onRenderSuccess
        // sends its fields in the fourth.
        renderDepend.monitorEvent("cocos_render", data, JSONObject(), extra)
    }

    /**
     * cocos渲染成功
     */
    fun onRenderSuccess() {
        val renderDepend = RenderManager.getRenderDepend()
        val metric = JSONObject()
        // NOT_SUPPORT reports 0; otherwise a start at 1000 ms and a call at 3500 ms gives 2500.
        metric.put("cocos_render_success_duration",
            if (source.mode == RenderMode.NOT_SUPPORT) 0L else SystemClock.elapsedRealtime() - renderStartTime)
        val extra = JSONObject()
        appendExtra(extra)
        extra.put("cocos_render_type", getRenderType(source.mode))
        extra.put("cocos_app_id", source.appid)
        extra.put("request_version_state", requestVersionState)
        extra.put("cocos_render_state", 0)
        extra.put("retry",  if (!mRetry) 1 else 2)
        extra.put("action", "cocos_render_result")
        renderDepend.monitorEvent("cocos_render", JSONObject(), metric, extra)
    }

    /**
     * Cocos 开始渲染
     */
    fun onRenderReady() {
        // Only the first terminal report after onRenderStart is sent.
        if (renderStateSend) {
            return
        }
        renderStateSend = true
        val renderDepend = RenderManager.getRenderDepend()
        val data = JSONObject()
        data.put("cocos_render_type", getRenderType(source.mode))
        data.put("cocos_app_id", source.appid)
        data.put("request_version_state", requestVersionState)
        data.put("cocos_render_state", 0)
        data.put("retry",  if (!mRetry) 1 else 2)
        data.put("action", "cocos_render_result")
        val metric = JSONObject()
        metric.put("cocos_render_duration",
            if (source.mode == RenderMode.NOT_SUPPORT) 0L else SystemClock.elapsedRealtime() - renderStartTime)
        val extra = JSONObject()
        appendExtra(extra)
        renderDepend.monitorEvent("cocos_render", data, metric, extra)
    }

    /**
     * Cocos 执行渲染遇到错误
     */
    fun onRenderError(renderError: RenderError) {
        if (renderStateSend) {
            return
        }
        renderStateSend = true
        val renderDepend = RenderManager.getRenderDepend()
        val data = JSONObject()
        data.put("cocos_render_type", getRenderType(source.mode))
        data.put("cocos_app_id", source.appid)
        data.put("request_version_state", requestVersionState)
        // For example a QuitInLoadingError gives 2 in any mode, while another error type in WEB
        // mode gives 20.
        data.put("cocos_render_state", getRenderErrorCode(source.mode, renderError))
        data.put("render_error_msg", renderError.msg)
        data.put("retry",  if (!mRetry) 1 else 2)
        data.put("action", "cocos_render_result")
        val extra = JSONObject()
        appendExtra(extra)
        renderDepend.monitorEvent("cocos_render", data, JSONObject(), extra)
    }

    /**
     * Cocos 渲染未结束时退出
     */
    fun release() {
        if (renderStateSend) {
            return
        }
        renderStateSend = true
        val renderDepend = RenderManager.getRenderDepend()
        val data = JSONObject()
        data.put("cocos_render_type", getRenderType(source.mode))
        data.put("cocos_app_id", source.appid)
        data.put("request_version_state", requestVersionState)
        // Leaving before a result counts as a quit-in-loading error, state 2, with the time since
        // start sent as cocos_leave_until_begin.
        data.put("cocos_render_state", getRenderErrorCode(source.mode, QuitInLoadingError()))
        data.put("render_error_msg", QuitInLoadingError().msg)
        data.put("retry",  if (!mRetry) 1 else 2)
        data.put("action", "cocos_render_result")
        val metric = JSONObject()
        metric.put("cocos_leave_until_begin",       SystemClock.elapsedRealtime() - renderStartTime)
        val extra = JSONObject()
        appendExtra(extra)
        renderDepend.monitorEvent("cocos_render", data, metric, extra)
    }

    /**
     * Adds the load source fields to the fourth argument of every event.
     */
    private fun appendExtra(extra: JSONObject) {
        extra.put("app_id", source.appid)
        extra.put("load_type", source.loadType)
        extra.put("native_version", source.version)
        extra.put("web_url", source.webLoadUrl)
    }

    /**
     * Maps the mode to the cocos_render_type value: 1, 2 or 3.
     */
    private fun getRenderType(renderMode: RenderMode): Int {
        return when(renderMode) {
            RenderMode.NATIVE -> 1
            RenderMode.WEB -> 2
            RenderMode.NOT_SUPPORT -> 3
        }
    }

    /**
     * Error type takes precedence over mode: 11, 3 and 2 for the three listed types, otherwise 10,
     * 20 or 21 by mode.
     */
    private fun getRenderErrorCode(renderMode: RenderMode, renderError: RenderError): Int {
        if (renderError is WebRenderNotSupportError) {
            return 11
        }
        if (renderError is  NotAttachViewError ) {
            return 3
        }
        if (renderError is QuitInLoadingError) {
            return 2
        }
        return when(renderMode) {
            RenderMode.NATIVE -> 10
            RenderMode.WEB -> 20
            RenderMode.NOT_SUPPORT -> 21
        }
    }
}
