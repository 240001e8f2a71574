package com.edu.classroom.base.monitor

import org.json.JSONObject
import javax.inject.Inject

/**
 * The common parameters of a classroom screen's events (class, lesson, period, its name and the scene), which the
 * screen sets once it knows them and adds to each event it reports.
 */
class ClassroomMonitor @Inject constructor() {

    class CommonParams {
        private val values = linkedMapOf<String, String>()

        fun setBankeId(bankeId: String) = set("banke_id", bankeId)

        fun setKeciId(keciId: String) = set("keci_id", keciId)

        fun setKeshiId(keshiId: String) = set("keshi_id", keshiId)

        fun setKeshiName(keshiName: String) = set("keshi_name", keshiName)

        fun setScene(scene: String) = set("scene", scene)

        private fun set(key: String, value: String) {
            values[key] = value
        }

        /** A value the event already holds is kept. */
        fun appendTo(json: JSONObject) {
            values.forEach { (key, value) -> if (!json.has(key)) json.put(key, value) }
        }
    }

    private val commonParams = CommonParams()

    fun commonParams(): CommonParams = commonParams

    fun appendCommonParams(json: JSONObject) = commonParams.appendTo(json)
}
