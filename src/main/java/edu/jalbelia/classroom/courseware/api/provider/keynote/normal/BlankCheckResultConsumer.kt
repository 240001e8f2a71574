/*
 * Reports the outcome of a blank-page check: each Boolean is turned into a status and sent both as
 * a monitor event and as a logged provider event.
 */
package edu.jalbelia.classroom.courseware.api.provider.keynote.normal

import android.os.Bundle

import edu.jalbelia.classroom.base.sdkmonitor.MonitorReporter
import edu.jalbelia.classroom.courseware.api.provider.ProviderLogger

import io.reactivex.functions.Consumer

import org.json.JSONObject

object BlankCheckResultConsumer : Consumer<Boolean> {

    override fun accept(isNoBlankPage: Boolean) {
        reportBlankResult(isNoBlankPage)
    }

    private fun reportBlankResult(isNoBlankPage: Boolean) {
        // true, meaning no blank page, maps to 0 and false maps to 1, so 1 marks a page judged
        // blank.
        val statingPageBlackDetectionStatus = if (isNoBlankPage) {
            0
        } else {
            1
        }
        MonitorReporter.monitorEvent(
            "classroom_courseware_service",
            JSONObject().put(
                "static_courseware_page_black_detection",
                statingPageBlackDetectionStatus
            ),
            null,
            null
        )
        ProviderLogger.logEvent(
            "KeynoteStaticView", Bundle().apply {
                putInt("status", statingPageBlackDetectionStatus)
            })
    }
}
