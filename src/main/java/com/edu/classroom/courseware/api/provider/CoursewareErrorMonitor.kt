/*
 * Reports courseware failures to the monitor service and writes them to the courseware log. Each
 * report builds a category JSON with an error code and message, copies the Bundle extras into a
 * second JSON, and sends both under the "classroom_courseware_service" event. Download errors
 * always use code 8200 and add the throwable's message and stack trace. Submit and fetch errors
 * take their code from the throwable's type, and render timeouts always use 8204.
 */
package com.edu.classroom.courseware.api.provider

import android.os.Bundle
import com.bytedance.frameworks.baselib.network.http.cronet.impl.CronetIOException
import com.bytedance.frameworks.baselib.network.http.exception.NetworkNotAvailabeException
import com.edu.classroom.base.network.ApiServerException
import com.edu.classroom.base.sdkmonitor.MonitorReporter
import java.io.PrintWriter
import java.io.StringWriter
import org.json.JSONObject

class CoursewareErrorMonitor {

    /**
     * Because the companion object is named ErrorReporter, callers use
     * CoursewareErrorMonitor.reportDownloadError or
     * CoursewareErrorMonitor.ErrorReporter.reportDownloadError.
     */
    companion object ErrorReporter {

        private const val ERROR_CODE = "courseware_common_error_code"

        private const val ERROR_MESSAGE = "courseware_common_error_msg"

        fun reportDownloadError(code: Int, category: JSONObject, extra: Bundle?, t: Throwable?) {
            // 下载错误固定按 8200 上报，不使用传入的 code
            category.put(ERROR_CODE, 8200)
            category.put(ERROR_MESSAGE, getErrorMessage(8200))

            val errorExtra = JSONObject()
            // Copies every Bundle entry under its own key; a null extra leaves errorExtra empty.
            extra?.keySet()?.forEach { valueKey ->
                errorExtra.put(valueKey, extra.get(valueKey))
            }
            // Only the download report attaches the message and stack trace; the other reports
            // pass the throwable only to the logger.
            t?.let {
                errorExtra.put("error_msg", t.message)
                errorExtra.put("stackTrace", getStackTraceString(t))
            }

            MonitorReporter.monitorEvent("classroom_courseware_service", category, null, errorExtra)
            CoursewareLogger.e("CourseWareErrorMonitor#monitorDownloadError, static course-ware download failed", t, extra)
        }

        fun reportQuizSubmitError(extra: Bundle?, t: Throwable?) {

            // For example, a CronetIOException maps to 8201 and an ApiServerException to 8205, and
            // a null throwable maps to 8200.
            val code = getErrorCode(t)
            val category = JSONObject().put(ERROR_CODE, code)
            category.put(ERROR_MESSAGE, getErrorMessage(code))

            val errorExtra = JSONObject()
            extra?.keySet()?.forEach { valueKey ->
                errorExtra.put(valueKey, extra.get(valueKey))
            }

            MonitorReporter.monitorEvent("classroom_courseware_service", category, null, errorExtra)

            CoursewareLogger.e("CourseWareErrorMonitor#quizSubmitError, quiz answer submit failed", t, extra)
        }

        fun reportFetchError(extra: Bundle?, t: Throwable?) {

            val code = getErrorCode(t)
            val category = JSONObject().put(ERROR_CODE, code)
            category.put(ERROR_MESSAGE, getErrorMessage(code))

            val errorExtra = JSONObject()
            extra?.keySet()?.forEach { valueKey ->
                errorExtra.put(valueKey, extra.get(valueKey))
            }

            MonitorReporter.monitorEvent("classroom_courseware_service", category, null, errorExtra)

            CoursewareLogger.e("CourseWareErrorMonitor#fetchCourseWareError, fetch_courseware_list_failed", t, extra)
        }

        fun reportInteractiveTimeout(extra: Bundle?) {

            // A timeout has no throwable, so its code is fixed rather than taken from
            // getErrorCode.
            val code = 8204
            val category = JSONObject().put(ERROR_CODE, code)
            category.put(ERROR_MESSAGE, getErrorMessage(code))

            val errorExtra = JSONObject()
            extra?.keySet()?.forEach { valueKey ->
                errorExtra.put(valueKey, extra.get(valueKey))
            }

            MonitorReporter.monitorEvent("classroom_courseware_service", category, null, errorExtra)

            CoursewareLogger.e("CourseWareErrorMonitor#interactiveTimeout, interactive course-ware render time out", null, extra)
        }

        /**
         * Each code from 8201 to 8206 has its own message; 8200 and any other code fall through to
         * the else message.
         */
        private fun getErrorMessage(code: Int): String {
            return when (code) {
                8201 -> {
                    "网络错误"
                }
                8202 -> {
                    "网络不可用"
                }
                8203 -> {
                    "创建文件夹失败"
                }
                8204 -> {
                    "加载超时"
                }
                8205 -> {
                    "服务端错误"
                }
                8206 -> {
                    "存储空间不足"
                }
                else -> {
                    "其他错误"
                }
            }
        }

        /**
         * A null throwable, or one of any other type, yields the generic 8200.
         */
        private fun getErrorCode(t: Throwable?): Int {
            return when (t) {
                is CronetIOException -> 8201
                is NetworkNotAvailabeException -> 8202
                is ApiServerException -> 8205
                else -> 8200
            }
        }

        /**
         * The 256 is only the starting buffer size; the writer grows for longer traces. flush runs
         * before toString so the returned text holds the whole trace.
         */
        private fun getStackTraceString(t: Throwable): String {
            val sw = StringWriter(256)
            val pw = PrintWriter(sw, false)
            t.printStackTrace(pw)
            pw.flush()
            return sw.toString()
        }
    }
}
