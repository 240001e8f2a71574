/*
 * Handles Flutter method calls on the ev_monitor channel, forwarding their arguments to native
 * calls. onMethodCall dispatches on the method name, reads named arguments, turns each JSON-string
 * argument into a JSONObject and passes them on, then answers the call. Parsing is lenient: a
 * missing or malformed string leaves that JSONObject null instead of failing the call. Two
 * branches answer later: reportDartErrorDetails through SuccessCallback, and uploadALog from a
 * background task that flushes ALog and waits before handing the time range to b.a.
 */
package com.edu.monitor

import android.os.AsyncTask
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import com.bytedance.crash.Npth
import com.bytedance.crash.h_2
import com.bytedance.framwork.core.monitor.b
import com.bytedance.framwork.core.monitor.c
import com.ss.android.agilelogger.ALog
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import org.json.JSONObject

/** MonitorPlugin */
class MonitorPlugin(): FlutterPlugin, MethodCallHandler {
    /**
     * Runs on a pool thread; answers with an error if flushing throws, otherwise with true once
     * b.a returns.
     */
    internal class AlogUploadTask(
            private val result: MethodChannel.Result,
            private val beginTime: Long,
            private val endTime: Long,
            private val scene: String
    ) : Runnable {
        override fun run() {
            try {
                ALog.flush()
                ALog.forceLogSharding()
                Thread.sleep(1000L)
            } catch (e: Exception) {
                ALog.e(TAG, "[uploadAlogInternal] Error in flush Alog to file!", e)
                // Replies are posted to the main looper because Flutter channel results must be
                // delivered on the platform thread.
                Handler(Looper.getMainLooper()).post { result.error(TAG, "[uploadAlogInternal] Error in flush Alog to file!", null) }
                return
            }
            // Times are divided by 1000 with integer division, so a beginTime of 1500 becomes 1
            // and the remainder is dropped.
            b.a(
                    ALog.sConfig.f(),
                    beginTime / 1000,
                    endTime / 1000,
                    scene,
                    null
            )
            Handler(Looper.getMainLooper()).post { result.success(true) }
        }
    }

    /**
     * Whatever boolean a receives is sent as the call's success value.
     */
    internal class SuccessCallback(private val result: MethodChannel.Result) : h_2 {
        override fun a(success: Boolean) {
            result.success(success)
        }
    }

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
      val channel = MethodChannel(flutterPluginBinding.binaryMessenger, "ev_monitor")
      // A fresh MonitorPlugin, not this instance, becomes the handler; the class holds no instance
      // state, so either behaves the same.
      channel.setMethodCallHandler(MonitorPlugin())
    }

    override fun onMethodCall(call: MethodCall, result: Result) {
        if (call.method == "monitorCommonLog") {
            val service = call.argument<String>("logType")
            val extJsonStr = call.argument<String>("extJsonStr")
            // JSONObject throws on a null or non-JSON string; each empty catch in this method
            // keeps the value null and the call still proceeds.
            var extraJson:JSONObject? = null
            try {
                extraJson = JSONObject(extJsonStr)
            } catch (e:Exception) {

            }
            // Every forwarding branch answers success with null right after the call, whatever the
            // parse outcome.
            c.a(service,extraJson)
            result.success(null)
        } else if (call.method == "monitorStatusRate") {
            val service = call.argument<String>("serviceName")
            val status = call.argument<Int>("status")
            val extJsonStr = call.argument<String>("extJsonStr")
            var extraJson:JSONObject? = null
            try {
                extraJson = JSONObject(extJsonStr)
            } catch (e:Exception) {

            }
            // A missing status is sent as 0.
            c.a(service,status ?: 0, extraJson)
            result.success(null)
        } else if (call.method == "monitorDuration") {
            val service = call.argument<String>("serviceName")
            val durationJsonStr = call.argument<String>("durationJsonStr")
            val extJsonStr = call.argument<String>("extJsonStr")
            var timerJson:JSONObject? = null
            try {
                timerJson = JSONObject(durationJsonStr)
            } catch (e:Exception) {

            }
            var extraJson:JSONObject? = null
            try {
                extraJson = JSONObject(extJsonStr)
            } catch (e:Exception) {

            }
            // The duration string becomes the second argument, ahead of the extra JSON.
            c.a(service,timerJson,extraJson)
            result.success(null)
        } else if (call.method == "monitorStatusAndDuration") {
            Log.d("devlog","-00000----- " + call.method)
            val service = call.argument<String>("serviceName")
            val status = call.argument<Int>("status")
            val durationJsonStr = call.argument<String>("durationJsonStr")
            val extJsonStr = call.argument<String>("extJsonStr")
            var timerJson:JSONObject? = null
            try {
                timerJson = JSONObject(durationJsonStr)
            } catch (e:Exception) {

            }
            var extraJson:JSONObject? = null
            try {
                extraJson = JSONObject(extJsonStr)
            } catch (e:Exception) {

            }
            c.a(service,status ?: 0,timerJson,extraJson)
            result.success(null)
        } else if (call.method == "monitorPerformance") {
            val service = call.argument<String>("serviceName")
            val metricSwitchName = call.argument<String>("metricSwitchName")
            val extraValuesJsonStr = call.argument<String>("extraValuesJsonStr")
            val extraStatusJsonStr = call.argument<String>("extraStatusJsonStr")
            val extJsonStr = call.argument<String>("extJsonStr")
            var extraValueJson:JSONObject? = null
            try {
                extraValueJson = JSONObject(extraValuesJsonStr)
            } catch (e:Exception) {

            }

            var extraStatusJson:JSONObject? = null
            try {
                extraStatusJson = JSONObject(extraStatusJsonStr)
            } catch (e:Exception) {

            }
            var extraJson:JSONObject? = null
            try {
                extraJson = JSONObject(extJsonStr)
            } catch (e:Exception) {

            }
            // Arguments go positionally: service, switch name, values JSON, status JSON, extra
            // JSON.
            c.a(service, metricSwitchName,extraValueJson,extraStatusJson, extraJson)
            result.success(null)
        } else if (call.method == "reportDartError") {
            Npth.reportDartError(call.argument<String>("error"))
            result.success(null)
        } else if (call.method == "reportDartErrorDetails") {
            // The stack text is read from the key satck; this branch does not answer result
            // itself, it is answered only when SuccessCallback.a runs.
            Npth.reportDartError(call.argument<String>("satck"),
                    call.argument<Map<*, *>>("customData"),
                    call.argument<Map<*, *>>("customLongData"),
                    SuccessCallback(result))
        } else if (call.method == "monitorEvent")   {
            val service = call.argument<String>("serviceName")
            val category = call.argument<String>("category")
            val metric = call.argument<String>("metric")
            val extraLog = call.argument<String>("extraLog")
            // Here category is parsed into the second argument, metric into the third and extraLog
            // into the fourth.
            var transParamJson:JSONObject? = null
            try {
                transParamJson = JSONObject(category)
            } catch (e:Exception) {

            }

            var metricJson:JSONObject? = null
            try {
                metricJson = JSONObject(metric)
            } catch (e:Exception) {

            }
            var extraJson:JSONObject? = null
            try {
                extraJson = JSONObject(extraLog)
            } catch (e:Exception) {

            }
            c.a(service, transParamJson,metricJson,extraJson)
            result.success(null)
        } else if (call.method == "uploadALog") {
            val scene = call.argument<String>("scene")
            // All three arguments must be present, or the call fails with ArgumentException before
            // any work starts.
            val beginTime = call.argument<Long>("beginTime")
            val endTime = call.argument<Long>("endTime")
            // 检查参数是否非法
            if (scene == null || beginTime == null || endTime == null) {
                result.error("ArgumentException", "Arguments should not be null.", null)
                return
            }

            // 检查环境是否准备好
            val notPreparedReason = if (ALog.sConfig == null) {
                "ALog.sConfig is null"
            } else if (TextUtils.isEmpty(ALog.sConfig.f())) {
                "Alog logDirPath is empty!"
            } else {
                null
            }
            // Upload needs a non-null sConfig and a non-empty f(); otherwise the call fails with
            // FileNotFoundException and no background task starts.
            if (notPreparedReason != null) {
                val errorMsg = "[uploadAlogInternal] Error : $notPreparedReason"
                ALog.w(TAG, errorMsg)
                result.error("FileNotFoundException", errorMsg, null)
                return
            }
            // Flushing sleeps, so the work runs on the shared AsyncTask pool. The result is
            // answered on the main thread.
            AsyncTask.THREAD_POOL_EXECUTOR.execute(AlogUploadTask(result, beginTime, endTime, scene))
        } else {
            // Any other method name is reported back as not implemented.
            result.notImplemented()
        }
    }

    /**
     * Nothing to release, since the channel and its handler are not kept in fields.
     */
    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    }

    companion object {
        internal const val TAG = "ContentValues"
    }
}
