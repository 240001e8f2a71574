/*
 * Keeps per-session state about the courseware page being shown and turns page lifecycle calls
 * into events for CoursewareLogger, MonitorReporter and QualityMonitor. Callers set the page with
 * setCurrentPage and open a show with reportShowBegin, which stamps pageStartTime. They close it
 * with reportShowEnd or reportShowFailure, either directly or through reportPageChange. Closing
 * emits courseware_show_end, courseware_page_show and the monitor result events, then advances
 * lastPageId. recordStartTime and reportRetry stamp separate cocos and interactive start times,
 * and these are sent as trace ids. fileTypeRecords marks the first show of each page type and has
 * to be seeded by initFileTypeMap.
 */
package com.edu.classroom.courseware.api.provider.keynote.monitor

import android.os.Bundle
import androidx.core.os.bundleOf
import com.edu.classroom.base.ClassroomType
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.ntp.NtpClock
import com.edu.classroom.base.sdkmonitor.MonitorReporter
import com.edu.classroom.base.sdkmonitor.QualityMonitor
import com.edu.classroom.base.settings.CoreSettingsManager
import com.edu.classroom.courseware.api.interactive.InteractiveSettingsHelper
import com.edu.classroom.courseware.api.provider.CoursewareLogger
import com.edu.classroom.courseware.api.provider.entity.KeynotePage
import com.edu.classroom.courseware.api.provider.keynote.KeynoteCodeMapper
import com.edu.classroom.courseware.api.provider.keynote.WebViewFactory
import edu.drariza.page.Courseware
import edu.drariza.page.FileType
import edu.drariza.page.InteractiveVersion
import org.json.JSONObject
import java.util.Locale

/**
 * A single shared instance, so every caller reads and writes the same page, timer and retry state
 * held in the private fields below.
 */
object CoursewareShowReporter {

    /**
     * Module name under which reportShowEnd and reportShowFailure send their result events; the
     * public constants after it are Bundle and JSON keys shared with other reporters.
     */
    const val MODULE = "classroom_courseware_service"
    const val PAGE_ID = "page_id"
    const val LAST_PAGE_ID = "last_page_id"
    const val COURSEWARE_ID = "courseware_id"
    const val PAGE_FILE_TYPE = "page_file_type"
    const val ERR_CODE = "err_code"
    const val CAUSE = "cause"
    const val STATUS = "status"
    const val FIRST_PAGE = "first_page" // 是否首页
    const val PAGE_FILE_TYPE_FIRST_SHOW = "page_file_type_first_show" // 「页面类型」首次展示
    const val DATA_LOAD_STATUS = "data_load_status" // 当时的数据下载状态
    const val DURATION = "duration"
    const val TRACE_ID = "trace_id" // 链路id
    const val ENTER_ROOM_ACTION_ID = "enter_room_action_id" // 进房动作id
    const val ENTER_TYPE = "enter_type"
    const val FILE_TYPE = "file_type" // 页面类型: "interactive", "h5", "cocos", "static"
    const val COURSEWARE_SHOW_RESULT = "courseware_show_result"
    const val COURSEWARE_SHOW_FILE_TYPE = "courseware_show_file_type" // 页面类型
    const val COURSEWARE_STATIC_SHOW_RESULT = "courseware_static_show_result"
    const val COURSEWARE_STATIC_SHOW_FIRST_RESULT = "courseware_static_show_first_result"
    const val COURSEWARE_STATIC_SHOW_DURATION = "courseware_static_show_duration"
    const val COURSEWARE_STATIC_SHOW_FIRST_DURATION = "courseware_static_show_first_duration"
    const val TEACHER_CAMERA_OPEN = "teacher_camera_open"
    const val COCOS_WEBVIEW_LOAD_IN_SEQUENCE = "cocos_webview_load_in_sequence"
    const val WEBVIEW_LOAD_WHEN_PAGE_SWIPE = "webview_load_when_page_swipe"
    const val QUIZ_MODULE_LAZY_INIT = "quiz_module_lazy_init"
    const val USE_OFFLINE = "use_offline_file" // 课件是否命中了离线文件
    const val HIT_GECKO = "hitGecko" // 课件是否命中了 gecko
    const val HIT_LEGO = "hitLego" // 课件是否命中了 lego
    const val PAGE_ID_BEGIN = "page_id_begin"
    const val PAGE_ID_END = "page_id_end"

    /**
     * Prefixes for monitor keys; reportShowEnd and reportShowFailure append an optional "_cocos"
     * and a "_result" or "_duration" suffix, giving for example "courseware_show_cocos_result".
     */
    private const val COURSEWARE_SHOW = "courseware_show"
    private const val COURSEWARE_SHOW_FIRST = "courseware_show_first"
    private const val COURSEWARE_SHOW_DURATION = "courseware_show_duration"
    private const val PAGE_MODULE = "classroom_courseware_page_service"
    /**
     * Sent as err_code when there is no specific code, and used as the page id in reportRetry when
     * no page is set.
     */
    private const val NOT_SUPPORT_ERROR_CODE = "not_support"

    /**
     * Compared against the pageId passed to reportShowEnd and reportShowFailure, so a report for
     * any other page is only logged as a jumped page.
     */
    private var currentPage: KeynotePage? = null // 当前待展示，或已展示页面
    /**
     * Set only while zero by recordStartTime, overwritten by reportRetry, and cleared by
     * setCurrentPage(null); its value becomes the trace id for cocos events.
     */
    private var cocosStartTime: Long = 0 // cocos 开始使用时间，正数表示时间戳，0 表示未使用
    private var interactiveStartTime: Long = 0 // interactive 开始使用时间，正数表示时间戳，0 表示未使用
    /**
     * A positive value means a show is open; reportShowEnd and reportShowFailure clear it after
     * logging, so a second report for the same show skips courseware_show_end and
     * courseware_page_show.
     */
    private var pageStartTime: Long = 0 // 页面开始展示时间，正数表示时间戳，0 表示未在展示
    /**
     * Set to "0" when a page is set while none was current, so the first page reports "0" as its
     * predecessor.
     */
    private var lastPageId: String? = null // 上一页面 id
    /**
     * Only reported for interactive pages; reportPageShow sends 2 for every other type.
     */
    private var loadStatus: Int = 0 // 互动课件数据下载状态
    /**
     * -1 means no retry reason; reportRetry sends this value and then restores -1.
     */
    private var retryStatus: Int = -1 // 上一次重试的原因
    private var retryCause: String? = null // 上一次重试的失败原因
    private var interactiveType: String = "unKnown" // 互动课件类型
    /**
     * Maps a type name to 1 while that type has not been shown yet and to 0 afterwards; a missing
     * key reads as 0.
     */
    private val fileTypeRecords = HashMap<String, Int>() // 页面文件类型在此次体验中是否已经出现过
    /**
     * Recomputed on every setCurrentPage call, and picks the "first" keys, the enter-room action
     * id and the per-type first-duration reports.
     */
    private var firstPage = true // 是否为第一页


    fun isFirstPage() = firstPage

    fun setLoadStatus(status: Int) {
        this.loadStatus = status
    }

    fun setRetryStatus(status: Int) {
        this.retryStatus = status
    }

    fun setRetryCause(cause: String?) {
        this.retryCause = cause
    }

    /**
     * 是否半堂直播间
     */
    fun isHalfClassroom(): Boolean {
        // True only when the teacher camera is open and the config deviceId equals the lowercased
        // name of ClassroomType.HalfGroup or ClassroomType.Half under the default locale.
        if (QualityMonitor.isTeacherCameraOpen()) {
            return ClassroomConfig2.get()
                .deviceId == ClassroomType.HalfGroup.toString().lowercase(Locale.getDefault()) ||
                    ClassroomConfig2.get().deviceId == ClassroomType.Half.toString().lowercase(Locale.getDefault())
        }
        return false
    }

    /**
     * 记录 cocos、interactive 开始时间
     */
    fun recordStartTime(type: FileType?, time: Long) {
        // A null type stamps both timers, cocos stamps the cocos timer, and any other type stamps
        // the interactive timer. Only the first stamp is kept until a reset: (Cocos, 100) then
        // (Cocos, 200) leaves cocosStartTime at 100.
        if (type == null) {
            if (cocosStartTime == 0L) {
                cocosStartTime = time
            }
            if (interactiveStartTime == 0L) {
                interactiveStartTime = time
            }
        } else if (type == FileType.FileTypeCocos) {
            if (cocosStartTime == 0L) {
                cocosStartTime = time
            }
        } else {
            if (interactiveStartTime == 0L) {
                interactiveStartTime = time
            }
        }
    }

    /**
     * 设置当前页面
     */
    fun setCurrentPage(page: KeynotePage?) {
        // The flag reflects the page held before this call. Setting page A after null gives true,
        // and then setting B gives false. Setting null after A gives false, so the next real page
        // gets true again.
        firstPage = currentPage == null // 置为 null 就恢复体验第一页状态
        if (currentPage == null) {
            lastPageId = "0"
        }
        currentPage = page
        // Clearing the page also clears the load status and both start timers, so the next
        // session's recordStartTime calls can stamp fresh values.
        if (page == null) { // 重置一些状态
            loadStatus = 0
            cocosStartTime = 0
            interactiveStartTime = 0
        }
    }

    /**
     * 上报 SDK 状态
     */
    fun reportSdkStatus(
        success: Boolean,
        type: FileType? = null,
        errorType: String = "",
    ) {
        // A null type is reported as "static" because of fileTypeName.
        QualityMonitor.reportRoomError(
            success,
            fileTypeName(type),
            errorType
        )
    }

    /**
     * （互动课件）初始化课件
     */
    fun reportCoursewareInfo(
        duration: Long,
        coursewareId: String,
        status: Int = 0,
        code: String = "",
        cause: String? = null,
    ) {
        // Chooses whichever timer was stamped later. With cocos 700 and interactive 500 the type
        // is cocos; with cocos 0 and interactive 500, or with both at 0, it is interactive.
        val type =
            if (cocosStartTime > interactiveStartTime) FileType.FileTypeCocos else FileType.FileTypeInteractive
        CoursewareLogger.info(
            "courseware_info_get", bundleOf(
                DURATION to duration.toString(),
                STATUS to KeynoteCodeMapper.toCode(status),
                COURSEWARE_ID to coursewareId,
                ERR_CODE to code,
                TRACE_ID to getStartTimeString(type),
                "interactive_type" to interactiveType,
                CAUSE to cause
            )
        )
    }

    /**
     * （互动课件）渲染课件模板是否成功
     */
    fun reportTemplateShow(
        fileType: FileType,
        duration: Long,
        status: Int = 0,
        code: String = "",
        cause: String? = null,
    ) {
        // The ids come from currentPage and may be null when no page is set; the trace id is the
        // start time of the given file type.
        CoursewareLogger.info(
            "courseware_template_show", bundleOf(
                DURATION to duration.toString(),
                STATUS to KeynoteCodeMapper.toCode(status),
                COURSEWARE_ID to currentPage?.coursewareId,
                ERR_CODE to code,
                PAGE_ID to currentPage?.pageId,
                PAGE_FILE_TYPE to fileTypeName(fileType),
                TRACE_ID to getStartTimeString(fileType),
                "interactive_type" to interactiveType,
                CAUSE to cause
            )
        )
    }

    /**
     * （互动课件）是否下载数据成功
     */
    fun reportDataLoadFailure(
        duration: Long,
        status: Int,
    ) {
        // The error code is always not_support, and the trace id always comes from the interactive
        // timer, whatever the page type.
        CoursewareLogger.info(
            "courseware_data_load", bundleOf(
                DURATION to duration.toString(),
                COURSEWARE_ID to currentPage?.coursewareId,
                STATUS to KeynoteCodeMapper.toCode(status),
                ERR_CODE to NOT_SUPPORT_ERROR_CODE,
                PAGE_ID to currentPage?.pageId,
                TRACE_ID to getStartTimeString(FileType.FileTypeInteractive),
                "interactive_type" to interactiveType
            )
        )
    }

    /**
     * （互动课件）WebView 展示是否成功
     */
    fun reportWebViewShow(
        fileType: FileType,
        duration: Long,
        status: Int,
    ) {
        // Passes reset = false, so the first-show flag is only read here. A later reportPageShow
        // for the same type still sees 1 and clears it.
        CoursewareLogger.info(
            "courseware_webview_show", bundleOf(
                DURATION to duration.toString(),
                STATUS to KeynoteCodeMapper.toCode(status),
                COURSEWARE_ID to currentPage?.coursewareId,
                ERR_CODE to NOT_SUPPORT_ERROR_CODE,
                PAGE_ID to currentPage?.pageId,
                PAGE_FILE_TYPE to fileTypeName(fileType),
                TRACE_ID to getStartTimeString(fileType),
                ENTER_ROOM_ACTION_ID to if (firstPage) QualityMonitor.getEnterRoomActionId() else "",
                PAGE_FILE_TYPE_FIRST_SHOW to consumeFileTypeCount(fileType, false), // 是否此次体验第一个该页面类型，不消耗记录
                "interactive_type" to interactiveType
            )
        )
    }

    /**
     * 页面展示结果
     */
    fun reportPageShow(
        duration: Long,
        status: Int = 0,
        code: String = "",
        cause: String? = null,
    ) {
        // 非互动课件固定为 2
        val dataLoadStatus =
            if (currentPage?.pageType == FileType.FileTypeInteractive) loadStatus else 2
        // Consumes the first-show record for the current page type: after initFileTypeMap, the
        // first page_show of an h5 page sends 1 and every later h5 page sends 0. Both show
        // reporters call this before they clear pageStartTime, so static pages keep their trace
        // id.
        CoursewareLogger.info(
            "courseware_page_show", bundleOf(
                DURATION to duration.toString(),
                STATUS to KeynoteCodeMapper.toCode(status),
                COURSEWARE_ID to currentPage?.coursewareId,
                ERR_CODE to code,
                CAUSE to cause,
                PAGE_ID to currentPage?.pageId,
                LAST_PAGE_ID to lastPageId,
                FIRST_PAGE to if (firstPage) 1 else 0,
                TRACE_ID to getStartTimeString(currentPage?.pageType),
                DATA_LOAD_STATUS to dataLoadStatus.toString(),
                ENTER_ROOM_ACTION_ID to if (firstPage) QualityMonitor.getEnterRoomActionId() else "",
                "interactive_type" to interactiveType,
                PAGE_FILE_TYPE_FIRST_SHOW to consumeFileTypeCount(currentPage?.pageType),
                PAGE_FILE_TYPE to fileTypeName(currentPage?.pageType)
            )
        )
    }

    /**
     * 重试
     */
    fun reportRetry() {
        // Sends the reason and cause stored by setRetryStatus and setRetryCause; without a current
        // page the page id is not_support.
        CoursewareLogger.info(
            "courseware_retry", bundleOf(
                STATUS to KeynoteCodeMapper.toCode(retryStatus),
                ERR_CODE to NOT_SUPPORT_ERROR_CODE,
                CAUSE to retryCause,
                PAGE_ID to (currentPage?.pageId ?: NOT_SUPPORT_ERROR_CODE),
                "interactive_type" to interactiveType
            )
        )
        // Re-stamps the timer of the current page's type, so events after the retry carry a trace
        // id that starts at the retry. Pages of any other type leave both timers unchanged.
        if (currentPage?.pageType == FileType.FileTypeCocos) {
            cocosStartTime = NtpClock.now()
        } else if (currentPage?.pageType?.let { InteractiveSettingsHelper.isInteractiveFileType(it) } == true) {
            interactiveStartTime = NtpClock.now()
        }
        // Clearing the retry fields means a later reportRetry without new set calls reports -1 and
        // a null cause.
        retryStatus = -1
        retryCause = null
    }

    /**
     * 开始展示页面
     */
    fun reportShowBegin(from: String){
        // Stamped before logging, so the trace_id of this event (pageStartTime through
        // getStartTimeString(null)) matches the one sent by the closing courseware_show_end.
        pageStartTime = NtpClock.now()
        CoursewareLogger.info(
            "courseware_show_begin",
            appendReleaseSwitches(bundleOf(
                COURSEWARE_ID to currentPage?.coursewareId,
                PAGE_ID to currentPage?.pageId,
                FILE_TYPE to fileTypeName(currentPage?.pageType),
                FIRST_PAGE to if (firstPage) 1 else 0,
                TRACE_ID to getStartTimeString(null),
                ENTER_ROOM_ACTION_ID to if (firstPage) QualityMonitor.getEnterRoomActionId() else "",
                "from" to from
            ))
        )
    }

    /**
     * 页面展示成功
     */

    fun reportShowEnd(
        pageId: String?,
        duration: Long,
        rebuild: Boolean = false,
        useOfflineFile: Int = -1,
        hitGecko: Int = -1,
        hitLego: Int = -1,
    ) {
        // Only a report for the page currently held is measured; any other id takes the else
        // branch and is logged as a jumped page.
        if (pageId == currentPage?.pageId) {
            val type = fileTypeName(currentPage?.pageType)
            if (pageStartTime > 0) {
                // Shadows the parameter with the time measured from the begin stamp: begin at
                // 10000 and end at 10750 give 750. When no show is open, the caller's duration is
                // used in the monitor keys below.
                val duration = NtpClock.now() - pageStartTime
                CoursewareLogger.info(
            "courseware_show_end",
            appendReleaseSwitches(bundleOf(
                COURSEWARE_ID to currentPage?.coursewareId,
                PAGE_ID to pageId,
                LAST_PAGE_ID to lastPageId,
                DURATION to duration,
                STATUS to 0,
                ENTER_TYPE to QualityMonitor.getEnterType(),
                FILE_TYPE to type,
                TRACE_ID to getStartTimeString(null),
                ENTER_ROOM_ACTION_ID to if (firstPage) QualityMonitor.getEnterRoomActionId() else "",
            ))
        )
                // A rebuild adds an extra rebuild event before the normal page_show report.
                if (rebuild) reportRebuildShow(currentPage?.pageType, duration)
                reportPageShow(duration)
                // Closing the show here stops a duplicate end or failure report for the same page
                // from logging again.
                pageStartTime = 0
            }
            // For example, a first cocos page yields courseware_show_cocos_result and
            // courseware_show_first_cocos_result, while interactive and h5 pages use the plain
            // courseware_show names.
            val typePath = if (currentPage?.pageType == FileType.FileTypeCocos) "_cocos" else ""
            val resultKey: JSONObject
            val durationKey: JSONObject
            // Interactive, h5 and cocos pages use the courseware_show keys; static pages, other
            // types and a null page fall to the static keys.
            if (currentPage?.pageType == FileType.FileTypeInteractive ||
                currentPage?.pageType == FileType.FileTypeH5 ||
                currentPage?.pageType == FileType.FileTypeCocos
            ) {
                resultKey = JSONObject()
                    .put("${COURSEWARE_SHOW}${typePath}_result", 0)
                resultKey.put(COURSEWARE_SHOW_FILE_TYPE, type)
                durationKey = JSONObject().apply {
                    putDurationIfValid("${COURSEWARE_SHOW}${typePath}_duration", duration)
                }
                if (firstPage) {
                    resultKey.put("${COURSEWARE_SHOW_FIRST}${typePath}_result", 0)
                    durationKey.apply {
                        putDurationIfValid(
                            "${COURSEWARE_SHOW_FIRST}${typePath}_duration",
                            duration
                        )
                    }
                    // Negative durations are kept out of the first-show duration reports, just as
                    // putDurationIfValid drops them from the JSON.
                    if (duration>=0L) {
                        QualityMonitor.reportInteractiveCoursewareDuration(duration)
                        WebViewFactory.reportFirstShowDuration(currentPage?.pageType == FileType.FileTypeCocos, duration)
                    }
                }
            } else {
                // The static branch mirrors the dynamic one, but only QualityMonitor receives its
                // first-page duration.
                resultKey = JSONObject().put(COURSEWARE_STATIC_SHOW_RESULT, 0)
                durationKey = JSONObject().apply {
                    putDurationIfValid(COURSEWARE_STATIC_SHOW_DURATION, duration)
                }
                if (firstPage) {
                    resultKey.put(
                        COURSEWARE_STATIC_SHOW_FIRST_RESULT,
                        0
                    )
                    durationKey.apply {
                        putDurationIfValid(
                            COURSEWARE_STATIC_SHOW_FIRST_DURATION,
                            duration
                        )
                    }
                    if(duration>=0L){
                        QualityMonitor.reportStaticCoursewareDuration(duration)
                    }
                }
            }
            val attributeKey = JSONObject().put(PAGE_ID, pageId)
            // Result, duration and attribute objects go out as one event under MODULE, with the
            // page id as the only attribute.
            MonitorReporter.reportEvent(
                MODULE, resultKey, durationKey, attributeKey
            )

            // Also reports the outcome under the page module with status 0, the chosen duration
            // and the offline and hit flags.
            reportShowResult(
                currentPage?.pageType, 0, duration, firstPage, useOfflineFile,
                hitGecko, hitLego
            )
            QualityMonitor.reportRoomError(true, type, "")
        } else {
            // The passed id and the current page id are logged so the skipped page can be traced.
            val bundle = Bundle()
            bundle.putString(PAGE_ID_BEGIN, pageId)
            bundle.putString(PAGE_ID_END, currentPage?.pageId)
            CoursewareLogger.info("onPageShowSuccessLog jumped page", bundle)
        }
        // Runs in both branches, so a jumped report also advances lastPageId to the page now held.
        lastPageId = currentPage?.pageId
    }

    /**
     * Only interactive and cocos types produce an event; a null type or any other type returns
     * without logging.
     */
    private fun reportRebuildShow(type: FileType?, duration: Long) {
        if (type == null) return
        val event = when (type) {
            FileType.FileTypeInteractive -> "courseware_cocos_rebuild_show_result"
            FileType.FileTypeCocos -> "courseware_lego_rebuild_show_result"
            else -> return
        }
        CoursewareLogger.info(
            event, appendReleaseSwitches(bundleOf(
                DURATION to duration,
                STATUS to 0
            ))
        )
    }

    /**
     * 页面展示失败
     */
    fun reportShowFailure(
        pageId: String?,
        status: Int,
        cause: Throwable? = null,
        rebuild: Boolean = false,
        useOfflineFile: Int = -1,
        hitGecko: Int = -1,
        hitLego: Int = -1,
    ) {
        // Mapped once and reused by every report below, except reportPageShow, which takes the raw
        // status and maps it itself.
        val statusCode = KeynoteCodeMapper.toCode(status)
        if (pageId == currentPage?.pageId) {
            // This value is only used inside the pageStartTime > 0 block, where it is the time
            // since reportShowBegin.
            val duration = NtpClock.now() - pageStartTime
            val type = fileTypeName(currentPage?.pageType)
            if (pageStartTime > 0) {
                CoursewareLogger.info(
            "courseware_show_end",
            appendReleaseSwitches(bundleOf(
                COURSEWARE_ID to currentPage?.coursewareId,
                PAGE_ID to pageId,
                LAST_PAGE_ID to lastPageId,
                STATUS to statusCode,
                DURATION to duration,
                FIRST_PAGE to if (firstPage) 1 else 0,
                ENTER_TYPE to QualityMonitor.getEnterType(),
                FILE_TYPE to type,
                TRACE_ID to getStartTimeString(null),
                ENTER_ROOM_ACTION_ID to if (firstPage) QualityMonitor.getEnterRoomActionId() else "",
            ))
        )
                if (rebuild) reportRebuildStatus(currentPage?.pageType, statusCode)
                // The failure reaches page_show with not_support as the code and the throwable's
                // toString as the cause.
                reportPageShow(duration, status, NOT_SUPPORT_ERROR_CODE, cause?.toString())
                pageStartTime = 0
            }
            // KeynoteCodeMapper.isFinished decides the success flag, so some failure codes are
            // still reported as a finished render; the error text is "client_" followed by the
            // code.
            if (KeynoteCodeMapper.isFinished(statusCode)) {
                QualityMonitor.onCoursewareRender(true, type, "client_$statusCode")
            } else {
                QualityMonitor.onCoursewareRender(false, type, "client_$statusCode")
            }
            val typePath = if (currentPage?.pageType == FileType.FileTypeCocos) "_cocos" else ""
            val resultKey: JSONObject
            if (currentPage?.pageType == FileType.FileTypeInteractive ||
                currentPage?.pageType == FileType.FileTypeH5 ||
                currentPage?.pageType == FileType.FileTypeCocos
            ) {
                resultKey = JSONObject()
                    .put("${COURSEWARE_SHOW}${typePath}_result", statusCode)
                // Failures carry only result keys; no duration object is sent, so MonitorReporter
                // receives null for it.
                if (firstPage) {
                    resultKey.put("${COURSEWARE_SHOW_FIRST}${typePath}_result", statusCode)
                }
                resultKey.put(COURSEWARE_SHOW_FILE_TYPE, type)
            } else {
                resultKey = JSONObject().put(COURSEWARE_STATIC_SHOW_RESULT, statusCode)
                if (firstPage) {
                    resultKey.put(COURSEWARE_STATIC_SHOW_FIRST_RESULT, statusCode)
                }
            }

            val attributeKey = JSONObject().put(PAGE_ID, pageId)
            MonitorReporter.reportEvent(MODULE, resultKey, null, attributeKey)

            // A null duration makes reportShowResult omit the duration metrics.
            reportShowResult(currentPage?.pageType, statusCode, null, firstPage, useOfflineFile, hitGecko, hitLego)
        } else {
            val bundle = Bundle()
            bundle.putString(PAGE_ID_BEGIN, pageId)
            bundle.putString(PAGE_ID_END, currentPage?.pageId)
            bundle.putInt(STATUS, statusCode)
            CoursewareLogger.info("onPageShowFailureLog jumped page", bundle)
        }
        // Logged for both matching and jumped pages; the cause may be null.
        CoursewareLogger.error("onPageShowFailureLog", cause)
        lastPageId = currentPage?.pageId
    }

    /**
     * Same type-to-event mapping as reportRebuildShow, but it carries only the mapped status code.
     */
    private fun reportRebuildStatus(type: FileType?, status: Int) {
        if (type == null) return
        val event = when (type) {
            FileType.FileTypeInteractive -> "courseware_cocos_rebuild_show_result"
            FileType.FileTypeCocos -> "courseware_lego_rebuild_show_result"
            else -> return
        }
        CoursewareLogger.info(
            event, appendReleaseSwitches(bundleOf(
                STATUS to status
            ))
        )
    }

    /**
     * 展示页面或失败的日志
     */
    fun reportShowResult(
        type: FileType?, status: Int, duration: Long?, isFirst: Boolean, useOfflineFile: Int,
        hitGecko: Int,
        hitLego: Int,
    ) {
        // Builds the shared category fields for the page module: first or other entry, result
        // status, type name, the half-classroom flag and several WebView setting switches.
        val common = JSONObject()
        common.put(ENTER_TYPE, if (isFirst) "first" else "other")
        common.put(COURSEWARE_SHOW_RESULT, status)
        common.put(FILE_TYPE, fileTypeName(type))
        common.put(TEACHER_CAMERA_OPEN, isHalfClassroom())
        common.put(
            COCOS_WEBVIEW_LOAD_IN_SEQUENCE,
            WebViewFactory.isWebViewEnabled
        )
        common.put(
            WEBVIEW_LOAD_WHEN_PAGE_SWIPE,
            InteractiveSettingsHelper.isCoursewarePreloadEnabled()
        )
        common.put(
            QUIZ_MODULE_LAZY_INIT,
            InteractiveSettingsHelper.isCoursewareOfflineEnabled()
        )
        // 未知时为 -1，不上报
        if (useOfflineFile >= 0) {
            common.put(USE_OFFLINE, useOfflineFile)
        }
        // Gecko and lego hits are dropped only when exactly -1, while useOfflineFile drops any
        // negative value; -2 is therefore sent for hitGecko but not for useOfflineFile.
        if (hitGecko != -1) {
            common.put(HIT_GECKO, hitGecko)
        }
        if (hitLego != -1) {
            common.put(HIT_LEGO, hitLego)
        }
        // Adds the new-structure switches; a failure while reading them is ignored.
        common.appendNewStructSwitch()
        // A null or negative duration sends no metric object at all.
        val i2Common = if (duration != null && duration >= 0)
            JSONObject().put(COURSEWARE_SHOW_DURATION, duration) else null
        MonitorReporter.reportEvent(
            PAGE_MODULE,
            common,
            i2Common
        )
    }

    /**
     * 页面切换的日志。展示页面尚未完成又切换走，上报为失败
     */
    fun reportPageChange(
        status: Int, event: String? = null, useOfflineFile: Int = -1,
        hitGecko: Int = -1,
        hitLego: Int = -1,
    ) {
        // 上一页渲染失败
        val page = currentPage
        // Acts only while a show is open, so switching away after a completed show reports
        // nothing.
        if (page != null && pageStartTime > 0) {
            // The event name overrides the status: "onSizeChanged" gives 5, "refresh" gives 2 on a
            // static page and 8 otherwise, "data_change" gives 4, and any other event keeps the
            // status passed in.
            val state = when (event) {
                "onSizeChanged" -> 5
                "refresh" -> if (currentPage?.pageType == FileType.FileTypeStatic) 2 else 8
                "data_change" -> 4
                else -> status
            }
            // Static pages are reported without the offline and hit flags, which then default to
            // -1 and are left out of reportShowResult.
            if (currentPage?.pageType == FileType.FileTypeStatic) {
                reportShowFailure(page.pageId, state)
            } else {
                reportShowFailure(
                    page.pageId,
                    state,
                    useOfflineFile = useOfflineFile,
                    hitGecko = hitGecko,
                    hitLego = hitLego
                )
            }
        }
    }

    /**
     * A null type and any type not listed both map to "static".
     */
    fun fileTypeName(type: FileType?) = type?.let {
        when (it) {
            FileType.FileTypeInteractive -> "interactive"
            FileType.FileTypeH5 -> "h5"
            FileType.FileTypeCocos -> "cocos"
            else -> "static"
        }
    } ?: "static"

    /**
     * A null type and any type other than interactive and cocos use the page timer; a zero timer
     * yields an empty trace id.
     */
    private fun getStartTimeString(type: FileType?): String {
        val startTime = when (type) {
            null -> pageStartTime
            FileType.FileTypeInteractive -> interactiveStartTime
            FileType.FileTypeCocos -> cocosStartTime
            else -> pageStartTime
        }
        return if (startTime == 0L) "" else startTime.toString()
    }

    fun updateInteractiveType(courseware: Courseware) {
        // A courseware without interactive_info, or with another version, is reported as
        // "unKnown".
        interactiveType = when (courseware.interactive_info?.version) {
            InteractiveVersion.InteractiveVersionLego -> "lego_2.0"
            InteractiveVersion.InteractiveVersionDefault -> "lego_1.0"
            else -> "unKnown"
        }
    }

    /**
     * Seeds all four type names with 1 so the first show of each type is reported as first;
     * without this call consumeFileTypeCount returns 0 for every type.
     */
    fun initFileTypeMap() {
        fileTypeRecords.clear()
        fileTypeRecords[fileTypeName(FileType.FileTypeInteractive)] = 1
        fileTypeRecords[fileTypeName(FileType.FileTypeH5)] = 1
        fileTypeRecords[fileTypeName(FileType.FileTypeCocos)] = 1
        fileTypeRecords[fileTypeName(FileType.FileTypeStatic)] = 1
    }

    /**
     * A cocos type with no current page returns 1 without reading or changing the records.
     * Otherwise the stored count is returned and, when reset is true, cleared: after
     * initFileTypeMap the first consume of h5 returns 1 and the next one returns 0.
     */
    fun consumeFileTypeCount(type: FileType?, reset: Boolean = true): Int {
        // 尚无当前页面时，cocos 视为首次展示
        if (type == FileType.FileTypeCocos && currentPage == null) {
            return 1
        }
        val key = fileTypeName(type)
        val count = fileTypeRecords[key]
        if (reset) {
            fileTypeRecords[key] = 0
        }
        return count ?: 0
    }

    /**
     * Keeps negative durations out of monitor metrics; zero is still put.
     */
    private fun JSONObject.putDurationIfValid(key: String, duration: Long) {
        if (duration >= 0) {
            this.put(key, duration)
        }
    }

    /**
     * Adds four WebView release switches to a courseware_show_end or rebuild bundle. Each read
     * uses !!, and no try surrounds these reads, unlike appendNewStructSwitch.
     */
    private fun appendReleaseSwitches(bundle: Bundle): Bundle {
        bundle.putBoolean(
            "release_lego_keynote_when_change", CoreSettingsManager.settings.webViewSettings()!!.releaseLegoKeynoteWhenTypeChange
        )

        bundle.putBoolean(
            "release_cocos_keynote_when_change", CoreSettingsManager.settings.webViewSettings()!!.releaseCocosKeynoteWhenTypeChange
        )

        bundle.putBoolean(
            "release_lego_when_quiz_end", CoreSettingsManager.settings.webViewSettings()!!.releaseLegoWhenQuizEnd
        )

        bundle.putBoolean(
            "release_cocos_when_quiz_end", CoreSettingsManager.settings.webViewSettings()!!.releaseCocosWhenQuizEnd
        )
        return bundle
    }

    /**
     * ------------------------ 新结构 switches 上报 ------------------------
     */
    private const val KEY_ABLE_WEBVIEW_NEW_STRUCT = "enable_webview_new_struct"
    /**
     * JSON keys for the new-structure WebView switches that appendNewStructSwitch adds to the
     * page-module category.
     */
    private const val KEY_ABLE_LEGO_COMBINE = "enable_lego_combine"
    private const val KEY_ABLE_COCOS_COMBINE = "enable_cocos_combine"
    private const val KEY_LOAD_IN_SEQUENCE = "load_in_sequence"

    /**
     * Any Throwable stops the remaining puts and is swallowed, so keys already written stay in the
     * object and the report still goes out.
     */
    fun JSONObject.appendNewStructSwitch() {
        try {
            put(KEY_ABLE_WEBVIEW_NEW_STRUCT, CoreSettingsManager.settings.webViewSettings()!!.enableWebviewNewStruct)
            put(KEY_ABLE_LEGO_COMBINE, CoreSettingsManager.settings.webViewSettings()!!.enableLegoCombine)
            put(KEY_ABLE_COCOS_COMBINE, CoreSettingsManager.settings.webViewSettings()!!.enableCocosCombine)
            put(KEY_LOAD_IN_SEQUENCE, CoreSettingsManager.settings.webViewSettings()!!.webviewLoadInSequence)
        } catch (e: Throwable) {
            // 忽略异常，不影响上报
        }
    }
}
