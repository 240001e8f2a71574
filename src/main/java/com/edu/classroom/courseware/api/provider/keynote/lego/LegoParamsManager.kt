/*
 * Holds process-wide state for interactive courseware pages: the stored page info, template URL,
 * interactive version and a lego 4 flag. It turns a data URL and page index into the URL a WebView
 * loads. tryUpdateInteractive takes new page info, refreshes template URL and version, and starts
 * a WebView preload. buildUrl then picks the lego or preview format by version, and both formats
 * end with shared device, app and room parameters.
 */
package com.edu.classroom.courseware.api.provider.keynote.lego

import android.content.Context
import android.net.Uri
import com.bytedance.common.utility.Logger
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.settings.CoreSettingsManager
import com.edu.classroom.courseware.api.provider.CoursewareLogger
import com.edu.classroom.courseware.api.provider.keynote.WebViewFactory

import edu.drariza.page.InteractiveInfo
import edu.drariza.page.InteractiveVersion

object LegoParamsManager {

    private val defaultVersion = InteractiveVersion.InteractiveVersionLego
    var templateUrl: String? = null
    var version: InteractiveVersion = defaultVersion
        private set
    var legoV4Enabled: Boolean = false

    val isLegoVersion get() = version == InteractiveVersion.InteractiveVersionLego

    /**
     * The preview format ignores isQuiz.
     */
    fun buildUrl(dataUrl: String, pageIndex: Int, isQuiz: Boolean = false) =
        if (isLegoVersion) buildLegoUrl(dataUrl, pageIndex, isQuiz) else buildPreviewUrl(dataUrl, pageIndex)

    val baseUrl: String
        get() {
            // A null or empty templateUrl falls back to a default chosen by the boe network flag.
            return if (!templateUrl.isNullOrEmpty()) {
                templateUrl!!
            } else if (ClassroomConfig2.get().networkConfig.boe) {
                "http://classroom-test.example/elego/classroom/"
            } else {
                "https://classroom.example/elego/classroom/"
            }
        }
    private var interactiveInfo: InteractiveInfo? = null
    fun updateTemplateUrlAndVersion(info: InteractiveInfo?) {
        if (info != null) {
            // This becomes null when the list is missing or empty, which sends later URLs to the
            // defaults.
            templateUrl = info.interactive_template_urls?.firstOrNull()
            version = info.version ?: defaultVersion
            CoursewareLogger.d("LegoParamsManager#updateTemplateUrlAndVersion")
        }
    }

    fun tryUpdateInteractive(info: InteractiveInfo?) {
        // isSameInteractive returns true when there is no stored info or when the first data or
        // template URL differs. So the update and preload run only on a change, and a repeat of
        // the same URLs is ignored.
        if (info != null && InteractiveInfoUtils.isSameInteractive(interactiveInfo, info)) {
            interactiveInfo = info
            updateTemplateUrlAndVersion(info)
            CoursewareLogger.i("LegoParamsManager tryUpdateInteractive changed interactive_info:${describeInteractiveInfo(info)} templateUrl:${templateUrl}")
            LegoWebViewManager.preload(
                context = ClassroomConfig2.get().context,
                dataUrl = info.interactive_data_urls?.firstOrNull(),
                templateUrl = info.interactive_template_urls?.firstOrNull()
            )
        }
    }

    /**
     * templateUrl and legoV4Enabled are left unchanged. Clearing interactiveInfo makes the next
     * non-null info count as a change.
     */
    fun reset() {
        interactiveInfo = null
        version = defaultVersion
    }

    fun buildPreviewUrl(dataUrl: String, pageIndex: Int): String {
        val baseUrl = if (templateUrl.isNullOrEmpty()) {
            if (ClassroomConfig2.get().networkConfig.boe) {
                "https://interaction-test.example/lego/preview/interaction/"
            } else {
                "https://interaction.example/lego/preview/interaction/"
            }
        } else {
            templateUrl!!
        }
        return StringBuilder(baseUrl).apply {
            // Uses '?' when the base has no query yet, else '&'. For example, a base without '?'
            // and pageIndex 2 gives "?role=student&page_index=2&page_type=classroom" before
            // data_url.
            if (!baseUrl.contains("?")) {
                append("?role=student")
            } else {
                append("&role=student")
            }
            append("&page_index=$pageIndex")
            append("&page_type=classroom")
            // Encoding keeps the data URL's own '?' and '&' from splitting this query.
            append("&data_url=${Uri.encode(dataUrl)}")
            appendCommonParams(this)
        }.toString()
    }

    private fun buildLegoUrl(dataUrl: String, pageIndex: Int, isQuiz: Boolean): String {
        // The !! throws if coursewareSettings() returns null.
        val compress = CoreSettingsManager.settings.coursewareSettings()!!.legoCompressed
        var baseUrl = baseUrl
        // In debug builds, a non-empty template_url saved in the classroom_lego_debug preferences
        // replaces the base URL.
        if (Logger.debug()) {
            baseUrl = ClassroomConfig2.get().context.getSharedPreferences("classroom_lego_debug", Context.MODE_PRIVATE)
                    .getString("template_url", null).takeIf { !it.isNullOrEmpty() } ?: baseUrl
        }
        return StringBuilder(baseUrl).apply {
            if (!baseUrl.contains("?")) {
                append("?page_index=$pageIndex")
            } else {
                append("&page_index=$pageIndex")
            }
            append("&data_url=${Uri.encode(dataUrl)}")
            append("&compressed=$compress")
            append("&view_type=${if (isQuiz) "quiz" else "courseware"}")
            append("&class_type=${ClassroomConfig2.get().deviceId}")
            // The lego value follows useLego4: 4.0 when it is set, 3.0 otherwise.
            if (legoV4Enabled) {
                if (CoreSettingsManager.settings.webViewSettings()!!.useLego4) {
                    append("&lego=4.0")
                } else {
                    append("&lego=3.0")
                }
            } else if (CoreSettingsManager.settings.webViewSettings()!!.useLego4) {
                append("&lego=4.0")
            } else {
                append("&lego=3.0")
            }
            appendCommonParams(this)
        }.toString()
    }

    /**
     * Null info yields an empty string, and missing fields print as empty.
     */
    private fun describeInteractiveInfo(info: InteractiveInfo?) = info?.let {
        "InteractiveInfo{data_url=${it.interactive_data_urls?.firstOrNull().orEmpty()}" +
                ", template_url=${it.interactive_template_urls?.firstOrNull().orEmpty()}" +
                ", version=${it.version ?: ""}}"
    } ?: ""

    /**
     * Each parameter starts with '&', so this must run after the first query parameter has been
     * added. room_id is appended only when getRoomId() returns a value.
     */
    private fun appendCommonParams(stringBuilder: StringBuilder) = with(stringBuilder) {
        append("&did=${ClassroomConfig2.get().appProperty.deviceId.invoke()}")
        append("&aid=${ClassroomConfig2.get().appProperty.aid}")
        append("&app_version=${ClassroomConfig2.get().appProperty.appVersion}")
        append("&sdk_version=3.0.6.1")
        WebViewFactory.getRoomId()?.let {
            append("&room_id=$it")
        }
    }
}
