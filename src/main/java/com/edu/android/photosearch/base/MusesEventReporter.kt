/*
 * Sends monitoring events for the photo-search and oral-calculation flows: each method builds one
 * MonitorEvent and hands it to MonitorReporter under the "muses" service name. None of the report
 * methods reads or writes this object's own fields. Some of them read PhotoSearchConfig.enterFrom
 * at call time. Callers measure durations and choose result codes themselves, and each event pairs
 * category values with an optional duration metric and extra fields.
 */
package com.edu.android.photosearch.base

import com.edu.android.utils.logging.MonitorEvent
import com.edu.android.utils.logging.MonitorReporter
import com.edu.android.utils.logging.applyCategory
import com.edu.android.utils.logging.applyExtra
import com.edu.android.utils.logging.applyMetric
import org.json.JSONObject

object MusesEventReporter {

    var startTimeMillis = 0L
    var endTimeMillis = 0L

    var reportEnabled = false

    // 获取tos的auth
    fun reportGetAuth(@MusesResultStatus result: Int, duration: Long, token: String, throwable: Throwable? = null) {
        // msg takes the throwable's message, or an empty string when there is no throwable or its
        // message is null, so the field is always present; every method with a throwable uses this
        // fallback.
        MonitorReporter.report("muses", MonitorEvent.Builder.create("get_upload_auth")
            .applyCategory("get_auth" to result)
            .applyMetric("get_auth_duration" to duration)
            .applyExtra("token" to token,
                "msg" to (throwable?.message ?: "")
            ).build())
    }

    // 上传图片
    fun reportUploadImage(@MusesResultStatus result: Int, duration: Long, uri:String, throwable:Throwable? = null) {
        // enterFrom is read from PhotoSearchConfig when this call runs, so the event carries
        // whatever value was last assigned there.
        MonitorReporter.report("muses", MonitorEvent.Builder.create("upload_image_to_tos")
            .applyCategory("upload_image" to result)
            .applyMetric("upload_image_duration" to duration)
            .applyExtra("image_URI" to uri,
                "enter_from" to PhotoSearchConfig.enterFrom,
                "msg" to (throwable?.message ?: ""))
            .build())
    }

    // 提交图片地址
    fun reportSubmitImage(@MusesResultStatus result: Int, duration: Long , uri: String, searchId: Long, throwable: Throwable? = null) {
        // searchId is a Long here and in reportGetImageInfo, while the oral-calc events take it as
        // a String.
        MonitorReporter.report("muses", MonitorEvent.Builder.create("submit_image_uri")
            .applyCategory("submit_image" to result)
            .applyMetric("submit_image_duration" to duration)
            .applyExtra("image_URI" to uri,
                "search_id" to searchId,
                "msg" to (throwable?.message ?: ""))
            .build())
    }

    // 进入拍照搜索
    fun reportEnterPhotoSearch() {
        // Only the entry source is recorded, as a category, with no result code, duration metric
        // or extras.
        MonitorReporter.report("muses", MonitorEvent.Builder.create("enter_photo_search")
            .applyCategory(
            "enter_from" to PhotoSearchConfig.enterFrom)
            .build()
            )
    }

    // 页面渲染
    fun reportViewRender(@MusesResultStatus result: Int, duration: Long, renderData: JSONObject, throwable: Throwable? = null) {
        // The whole renderData is turned into one string by JSONObject.toString() and stored as a
        // single extra, so a large payload makes a large event.
        MonitorReporter.report("muses", MonitorEvent.Builder.create("view_render")
            .applyCategory("view_render" to result)
            .applyMetric("view_render_duration" to duration)
            .applyExtra("image_data" to renderData.toString(),
                "msg" to (throwable?.message ?: ""))
            .build()
        )
    }

    // 拿回图片信息
    fun reportGetImageInfo(@MusesImageResult result: Int, duration: Long, uri: String, searchId: Long, throwable: Throwable? = null) {
        // result uses MusesImageResult codes, not MusesResultStatus. image_uri_tos appends the raw
        // uri to a fixed prefix ending in /obj/, so a uri of abc gives a value ending in /obj/abc.
        MonitorReporter.report("muses", MonitorEvent.Builder.create("get_image_info")
            .applyCategory("get_image_result" to result)
            .applyMetric("submit_image_duration" to duration)
            .applyExtra("image_uri" to uri,
                "search_id" to searchId,
                "msg" to (throwable?.message ?: ""),
                "image_uri_tos" to "https://cdn.example/obj/${uri}")
            .build()
        )
    }

    // 进入口算
    fun reportEnterOralCalc(enterFrom: String) {
        // enterFrom comes from the caller here rather than from PhotoSearchConfig, as it does in
        // every oral-calc event below.
        MonitorReporter.report("muses", MonitorEvent.Builder.create("enter_oral_calc")
            .applyCategory("enter_from" to enterFrom)
            .build()
        )
    }

    // 加载口算练习页
    fun reportLoadOralCalc(errorNo: Int, isReload: Int, duration: Long, enterFrom: String, searchId: String, throwable: Throwable?) {
        // errorNo and isReload go in as categories, duration as the metric, and enterFrom,
        // searchId and msg as extras. isReload is an Int, not a Boolean.
        MonitorReporter.report("muses", MonitorEvent.Builder.create("load_oral_calc")
            .applyCategory(
            "erro_no" to errorNo,
            "is_reload" to isReload)
            .applyMetric("load_oral_calc_duration" to duration)
            .applyExtra(
            "enter_from" to enterFrom,
            "search_id" to searchId,
            "msg" to (throwable?.message ?: "")
            )
            .build()
        )

    }

    // 结束口算练习计算，finish 为 true 时上报 0
    fun reportEndOralCalc(finish: Boolean) {
        // Any false value reports 1.
        MonitorReporter.report("muses", MonitorEvent.Builder.create("end_oral_calc")
            .applyCategory("finish" to (if (finish) 0 else 1))
            .build()
        )
    }

    // 提交口算结果
    fun reportSubmitCalcResult(errorNo: Int, duration: Long, searchId: String, throwable: Throwable?) {
        // The throwable parameter has no default here, so callers must pass null explicitly when
        // there is no error.
        MonitorReporter.report("muses", MonitorEvent.Builder.create("submit_calc_result")
            .applyCategory("erro_no" to errorNo)
            .applyMetric("submit_calc_duration" to duration)
            .applyExtra(
                "search_id" to searchId,
                "msg" to (throwable?.message ?: "")
            )
            .build()
        )
    }


    // 口算练习题目不足、直接退出时的埋点
    fun reportShortShow(enterFrom: String) {
        // Like reportEnterOralCalc, this records only the caller's enterFrom, as a category.
        MonitorReporter.report("muses", MonitorEvent.Builder.create("oral_calc_short_show")
            .applyCategory("enter_from" to enterFrom)
            .build()
        )
    }

    // 口算结果页无更多状态的埋点
    fun reportCalcResultNoMore(enterFrom: String) {
        // Carries no result code or timing, only the caller-supplied entry source.
        MonitorReporter.report("muses", MonitorEvent.Builder.create("calc_result_no_more")
            .applyCategory("enter_from" to enterFrom)
            .build()
        )
    }
}
