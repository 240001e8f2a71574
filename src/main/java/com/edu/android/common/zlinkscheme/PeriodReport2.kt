/*
 * Describes one period report as nested in PeriodReportResponse.reportInfo, including its timeline
 * and task count objects. Gson writes the fields by their JSON keys and outside code only reads
 * them. Value equality, hashing and the log string are written by hand over all nine properties,
 * and they descend into Timeline2 and TaskCntDetail2, whose own overrides compare field by field.
 */
package com.edu.android.common.zlinkscheme

import com.google.gson.annotations.SerializedName

class PeriodReport2 {

    @SerializedName("banke_id")
    lateinit var bankeId: String
        private set

    @SerializedName("report_id")
    lateinit var periodReportId: String
        private set

    /**
     * Plain Int defaulted to 0, so a missing status key reads as 0 rather than throwing.
     */
    @SerializedName("status")
    private var _status: Int = 0
    val status: Int
        get() = _status

    @SerializedName("desc")
    lateinit var name: String
        private set

    @SerializedName("url")
    lateinit var url: String
        private set

    @SerializedName("is_watch")
    private var _isWatch: Boolean = false
    val isWatch: Boolean
        get() = _isWatch

    @SerializedName("timeline_info")
    lateinit var timeline: Timeline2
        private set

    @SerializedName("task_info")
    lateinit var taskInfo: TaskCntDetail2
        private set

    @SerializedName("not_generate_reason")
    lateinit var notGenerateReason: String
        private set

    /**
     * Reads the lateinit properties, so comparing an instance whose JSON lacked one of those keys
     * can throw UninitializedPropertyAccessException.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PeriodReport2) return false
        return bankeId == other.bankeId && periodReportId == other.periodReportId && _status == other._status &&
            name == other.name && url == other.url && _isWatch == other._isWatch &&
            timeline == other.timeline && taskInfo == other.taskInfo && notGenerateReason == other.notGenerateReason
    }

    override fun hashCode(): Int {
        var result = bankeId.hashCode()
        result = result * 31 + periodReportId.hashCode()
        result = result * 31 + _status.hashCode()
        result = result * 31 + name.hashCode()
        result = result * 31 + url.hashCode()
        // The Boolean folds in as 1 or 0; for example, a running result of 10 becomes 311 when
        // watched and 310 when not.
        result = result * 31 + (if (_isWatch) 1 else 0)
        result = result * 31 + timeline.hashCode()
        result = result * 31 + taskInfo.hashCode()
        result = result * 31 + notGenerateReason.hashCode()
        return result
    }

    override fun toString(): String {
        return "PeriodReport(bankeId=" + bankeId + ", periodReportId=" + periodReportId + ", status=" + _status +
            ", name=" + name + ", url=" + url + ", isWatch=" + _isWatch + ", timeline=" + timeline +
            ", taskInfo=" + taskInfo + ", notGenerateReason=" + notGenerateReason + ")"
    }
}
