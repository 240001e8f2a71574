/*
 * Turns render, event and prefetch outcomes into monitor reports: each method fills a category, a
 * metric and an extra JSONObject and hands them to the LegoDepend registered in LegoManager under
 * service "lego_sdk_monitor". Every method swallows any Exception, so a report made before
 * LegoManager.init, or a failing JSON put, is silently dropped.
 */
package com.edu.android.legobase

import org.json.JSONObject

object LegoMonitor {

    /**
     * The category holds the action plus a key named after the action carrying the result;
     * duration goes to the metric and details to the extra. Example: TYPE_H5, result 0, duration
     * 120 gives category {action: courseware_render_h5, courseware_render_h5: 0} and metric
     * {courseware_render_h5_duration: 120}.
     */
    fun reportRenderResult(
        type: LegoRenderType,
        result: Int,
        duration: Long,
        msg: String,
        exceptionPhase: String
    ) {
        try {
            val statJsonObject = JSONObject()
            val logExtra = JSONObject()              // 加载错误信息
            val metricExtra = JSONObject()           // 加载时长
            // Any type other than TYPE_COCOS falls to the h5 names.
            val action =
                if (type == LegoRenderType.TYPE_COCOS) "courseware_render_cocos" else "courseware_render_h5"
            val durationActionName =
                if (type == LegoRenderType.TYPE_COCOS) "courseware_render_cocos_duration" else "courseware_render_h5_duration"
            statJsonObject.put("action", action)
            statJsonObject.put(action, result)
            metricExtra.put(durationActionName, duration)
            logExtra.put("error_code", result)
            logExtra.put("msg", msg)
            logExtra.put("exception_phase", exceptionPhase)
            // Argument order matters: the metric goes third and the extra fourth, matching
            // reportMonitor's parameters.
            LegoManager.getLegoDepend().reportMonitor("lego_sdk_monitor", statJsonObject, metricExtra, logExtra)
        }catch (e : Exception){

        }
    }

    /**
     * Sends an empty metric; params travels as one string under the extra's params key.
     */
    fun reportEvent(action : String, eventName: String, params : String) {
        try {
            val statJsonObject = JSONObject()
            val extraJsonObject = JSONObject()
            val metricJsonObject = JSONObject();
            statJsonObject.put("action", action)
            extraJsonObject.put("event_name", eventName)
            extraJsonObject.put("params", params)
            LegoManager.getLegoDepend().reportMonitor("lego_sdk_monitor", statJsonObject, metricJsonObject, extraJsonObject)
        }catch (e : Exception){

        }
    }

    /**
     * Same layout as reportRenderResult: the code is keyed by the action, the duration sits in the
     * metric, and package url, md5, message and period go in the extra.
     */
    fun reportPrefetch(
        type: LegoRenderType,
        period: String,
        code: Int,
        duration: Long,
        packageUrl: String,
        packageMd5: String,
        erroMsg: String
    ) {
        try {
            val action =
                if (type == LegoRenderType.TYPE_COCOS) "courseware_prefetch_cocos" else "courseware_prefetch_h5"
            val actionName =
                if (type == LegoRenderType.TYPE_COCOS) "courseware_prefetch_cocos_duration" else "courseware_prefetch_h5_duration"
            val jsonObject = JSONObject()
            val extraJsonObject = JSONObject()
            val metricJsonObject = JSONObject()
            jsonObject.put("action", action)
            jsonObject.put(action, code)
            metricJsonObject.put(actionName, duration)
            extraJsonObject.put("package_url", packageUrl)
            extraJsonObject.put("package_md5", packageMd5)
            extraJsonObject.put("msg", erroMsg)
            extraJsonObject.put("period", period)
            LegoManager.getLegoDepend().reportMonitor("lego_sdk_monitor", jsonObject, metricJsonObject, extraJsonObject)
        }catch (e : Exception){

        }
    }

    /**
     * Carries no duration, so its metric is always empty; the code is keyed by the hit action and
     * cocosInfo rides in the extra.
     */
    fun reportPrefetchHit(
        type: LegoRenderType,
        cocosInfo: String,
        code: Int,
        packageUrl: String,
        packageMd5: String,
        erroMsg: String
    ) {
        try {
            val action = if (type == LegoRenderType.TYPE_COCOS) "courseware_prefetch_cocos_hit" else "courseware_prefetch_h5_hit"
            val jsonObject = JSONObject()
            val extraJsonObject = JSONObject()
            val metricJsonObject = JSONObject()
            jsonObject.put("action", action)
            jsonObject.put(action, code)
            extraJsonObject.put("package_url", packageUrl)
            extraJsonObject.put("package_md5", packageMd5)
            extraJsonObject.put("msg", erroMsg)
            extraJsonObject.put("cocos_info", cocosInfo)
            LegoManager.getLegoDepend().reportMonitor("lego_sdk_monitor", jsonObject, metricJsonObject, extraJsonObject)
        }catch (e : Exception){

        }
    }
}
