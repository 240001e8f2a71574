/*
 * Reports honor-related analytics events. Each report method copies five course identifiers from
 * an injected shared Bundle into a new Bundle, adds its own field and sends it through
 * EventSink.onEvent.
 */
package com.edu.classroom.stimulate.common.evlog

import android.os.Bundle
import com.edu.classroom.base.applog.EventSink
import javax.inject.Inject

class HonorLogger @Inject constructor() {

    /**
     * Both fields are field-injected, so calling a report method before injection throws for an
     * uninitialized lateinit property.
     */
    @Inject
    lateinit var appLog: EventSink

    @Inject
    lateinit var commonBundle: Bundle

    /**
     * 英雄榜榜页打开埋点
     */
    fun reportOpenLeaderboard(highestHonor: String?) {
        val bundle = buildCommonBundle()
        bundle.putString("highest_honor", highestHonor)
        appLog.onEvent("open_leaderboard", bundle)
    }

    /**
     * 学生获得荣誉埋点
     */
    fun reportGetHonor(honor: String?) {
        val bundle = buildCommonBundle()
        bundle.putString("honor", honor)
        appLog.onEvent("get_honor", bundle)
    }

    /**
     * Copies from commonBundle instead of reusing it, so per-event fields never change the shared
     * bundle; keys missing there are stored as null.
     */
    private fun buildCommonBundle(): Bundle {
        val bundle = Bundle()
        bundle.putString("banke_id", commonBundle.getString("banke_id"))
        bundle.putString("keci_id", commonBundle.getString("keci_id"))
        bundle.putString("keshi_id", commonBundle.getString("keshi_id"))
        bundle.putString("keshi_type", commonBundle.getString("keshi_type"))
        bundle.putString("keshi_name", commonBundle.getString("keshi_name"))
        return bundle
    }
}
