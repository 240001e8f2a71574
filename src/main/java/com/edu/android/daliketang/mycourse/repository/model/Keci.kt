/*
 * Holds one class session parsed by Gson, where each @SerializedName maps a snake_case JSON key to
 * a property and Status turns the string codes "0", "1" and "2" into constants. Equality and
 * hashing use the same eight properties, so two sessions that differ only in name, number, lesson
 * list, offset or description compare equal. Every overriding method and the taskList setter first
 * ask PatchProxy with the shared changeQuickRedirect field, and return at once when it reports the
 * call as supported.
 */
package com.edu.android.daliketang.mycourse.repository.model

import com.edu.android.mycourse.api.model.Keshi
import com.google.gson.annotations.SerializedName
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult

// 课次数据模型
data class Keci(
    @SerializedName("keci_id")
    val keciId: String,
    @SerializedName("keci_name")
    val keciName: String,
    @SerializedName("keci_time")
    val keciTime: String,
    @SerializedName("keci_status")
    val keciStatus: Status,
    @SerializedName("keci_no")
    val keciNo: Int,
    @SerializedName("keshi_list")
    val keshiList: List<Keshi>,
    @SerializedName("banke_id")
    val bankeId: String,
    @SerializedName("keci_study_task_cnt")
    val keciStudyTaskCount: Int,
    @SerializedName("keshi_live_info")
    val keshiLiveInfo: LiveKeshiInfo?,
    @SerializedName("task_cnt_detail_list")
    private var taskList: List<TaskCntDetail>,
    @KeciTodayStatus
    @SerializedName("keci_today_status")
    val keciTodayStatus: Int,
    @SerializedName("timeline_info")
    val timeLine: Timeline,
    @SerializedName("is_last_watch")
    val isLastWatch: Boolean,
    @StudyKeciType
    @SerializedName("keci_type")
    val studyKeciType: Int,
    @KeciOpenStatus
    @SerializedName("keci_open_status")
    val keciOpenStatus: Int,
    @SerializedName("watch_offset")
    var watch_offset: Int,
    @SerializedName("video_class_status_desc")
    var videoClassStatusDesc: DDHVideoClassStatusDesc?
) {

    enum class Status {
        @SerializedName("0")
        UNKNOWN,

        @SerializedName("1")
        NORMAL,

        @SerializedName("2")
        WITHDRAW;

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }

    /**
     * taskList feeds both equals and hashCode, so replacing it on an instance already stored in a
     * hash-based set or map moves its hash, and lookups can miss it.
     */
    fun setTaskList(taskList: List<TaskCntDetail>) {
        if (PatchProxy.proxy(arrayOf<Any?>(taskList), this, changeQuickRedirect, false, 11932).isSupported) {
            return
        }
        this.taskList = taskList
    }

    fun getTaskList(): List<TaskCntDetail> {
        return taskList
    }

    override fun equals(other: Any?): Boolean {
        val patchRedirectResult: PatchProxyResult =
            PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 11931)
        // When PatchProxy handles the call, its result is cast to Boolean and the comparison below
        // is skipped.
        if (patchRedirectResult.isSupported) return patchRedirectResult.result as Boolean
        var isEqual = false
        // A null or non-Keci argument leaves isEqual false.
        if (other is Keci) {
            // These eight properties must stay the same set as those in hashCode, so equal objects
            // hash alike; add or drop a property in both places.
            if (keciId == other.keciId &&
                keciStatus == other.keciStatus &&
                keshiLiveInfo == other.keshiLiveInfo &&
                keciTodayStatus == other.keciTodayStatus &&
                keciStudyTaskCount == other.keciStudyTaskCount &&
                timeLine == other.timeLine &&
                taskList == other.taskList &&
                isLastWatch == other.isLastWatch
            ) isEqual = true
        }
        return isEqual
    }

    override fun hashCode(): Int {
        val patchRedirectResult: PatchProxyResult =
            PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 11936)
        if (patchRedirectResult.isSupported) return patchRedirectResult.result as Int
        // Each step multiplies by 31 and adds the next property's hash, and Int overflow simply
        // wraps. For example, two sessions differing only in isLastWatch get results one apart.
        var result = keciId.hashCode()
        result = result * 31 + keciStatus.hashCode()
        result = result * 31 + keciStudyTaskCount.hashCode()
        // A null keshiLiveInfo adds 0, which matches equals treating two nulls as equal.
        result = result * 31 + (keshiLiveInfo?.hashCode() ?: 0)
        result = result * 31 + taskList.hashCode()
        result = result * 31 + keciTodayStatus.hashCode()
        result = result * 31 + timeLine.hashCode()
        result = result * 31 + (if (isLastWatch) 1 else 0)
        return result
    }

    override fun toString(): String {
        val patchRedirectResult: PatchProxyResult =
            PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 11935)
        if (patchRedirectResult.isSupported) return patchRedirectResult.result as String
        // Unlike equals, this lists every constructor property, including the private taskList.
        return "Keci(" +
                "keciId=$keciId, " +
                "keciName=$keciName, " +
                "keciTime=$keciTime, " +
                "keciStatus=$keciStatus, " +
                "keciNo=$keciNo, " +
                "keshiList=$keshiList, " +
                "bankeId=$bankeId, " +
                "keciStudyTaskCount=$keciStudyTaskCount, " +
                "keshiLiveInfo=$keshiLiveInfo, " +
                "taskList=$taskList," +
                " keciTodayStatus=$keciTodayStatus," +
                " timeLine=$timeLine," +
                " isLastWatch=$isLastWatch," +
                " studyKeciType=$studyKeciType," +
                " keciOpenStatus=$keciOpenStatus," +
                " watch_offset=$watch_offset," +
                " videoClassStatusDesc=$videoClassStatusDesc)"
    }


    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
