/*
 * Models one exam paper as the server sends it and turns its server-relative times into local
 * epoch seconds. parseSections runs refreshTimes and then builds each question tree; the
 * collectors then walk the sections. Each collector reads the lateinit sections, so it fails if
 * sections was never set. refreshTimes also writes global LaTeX settings, which every formula
 * rendered afterwards shares.
 */
package com.edu.android.exam.api

import android.os.SystemClock
import com.edu.android.exam.exception.PaperParseException
import com.edu.android.settings.SettingsConfig
import com.edu.ev.latex.common.platform.LatexConfiguration
import com.google.gson.annotations.SerializedName
import kotlin.math.min

class UserExamination {
    var extraItems: List<String>? = null

    var parseDuration: Long = 0

    @SerializedName("exam_type")
    val examType: Int = 0

    @SerializedName("user_exam_status")
    val userExamStatus: Int = 0

    /**
     * Local epoch seconds, filled by refreshTimes or resetStartTime; zero until then.
     */
    var startTimestamp: Long = 0

    var endTimestamp: Long = 0

    var deadlineTimestamp: Long = 0

    /**
     * Sum in whatever unit startTime holds, server seconds at first and local epoch seconds after
     * resetStartTime.
     */
    val endTimeByDuration: Int
        get() = startTime + duration

    @SerializedName("report_delay_time")
    val reportDelayTime: Int = 0

    /** seconds the correcting of a written homework takes */
    @SerializedName("correct_duration")
    val correctDuration: Int = 0

    @SerializedName("exam_status")
    val examStatus: Int = 0

    @SerializedName("passing_score")
    val passingScore: Int = 0

    @SerializedName("examination_id")
    val examinationId: String = ""

    @SerializedName("exam_keci_name")
    val examKeciName: String = ""

    @SerializedName("remaining_chance")
    val remainingChance: Int = 0

    @SerializedName("start_time")
    var startTime: Int = 0

    @SerializedName("end_time")
    val endTime: Int = 0

    @SerializedName("duration")
    val duration: Int = 0

    @SerializedName("paper_id")
    val paperId: String = ""

    @SerializedName("paper_snapshot_id")
    val paperSnapshotId: String = ""

    @SerializedName("ea_cdn_prefix")
    val eaCdnPrefix: String = ""

    @SerializedName("ea_cdn_prefix_bk")
    val eaCdnPrefixBk: String = ""

    @SerializedName("exam_name")
    val examName: String = ""

    @SerializedName("exam_tips")
    val examTips: String = ""

    @SerializedName("paper_name")
    val paperName: String = ""

    @SerializedName("sections")
    lateinit var sections: List<ExamSection>

    @SerializedName("total_score")
    val totalScore: Int = 0

    @SerializedName("total_ques")
    val totalQues: Int = 0

    @SerializedName("redo_info")
    val redoInfo: RedoExamInfo? = null

    @SerializedName("is_speak")
    val speak = false

    @SerializedName("has_entered_entrance_exam")
    val hasEnteredEntranceExam = false

    @SerializedName("current_ts")
    val currentTs: Int = 0

    @SerializedName("formula_display_way")
    val formulaDisplayWay: Int = 0

    /**
     * Shifts each server time by the gap between local now and currentTs. With currentTs 1000,
     * startTime 1060, duration 3600, endTime 4000 and local now 1010, start is 1070, end 4670 and
     * deadline min(4670, 4010) = 4010. A startTime of zero or less skips the time update.
     */
    fun refreshTimes() {
        if (startTime > 0) {
            startTimestamp = System.currentTimeMillis().div(1000) + startTime - currentTs
            endTimestamp = startTimestamp + duration
            deadlineTimestamp = min(
                endTimestamp,
                System.currentTimeMillis().div(1000) + endTime - currentTs
            )
        }
        // Runs even when the times are skipped, so the formula settings follow each paper.
        LatexConfiguration.useFallbackFonts = formulaDisplayWay == 2 || SettingsConfig.isLatexImage()
        if (eaCdnPrefix.isNotEmpty()) {
            // Image hosts change only when a primary prefix is present; the backup prefix is
            // passed even if empty.
            LatexConfiguration.setImageHosts(
                eaCdnPrefix,
                arrayListOf(
                    eaCdnPrefixBk
                )
            )
        }
    }

    /**
     * Any failure, including unset sections, is rethrown as PaperParseException. parseDuration
     * times only the tree building, not refreshTimes.
     */
    fun parseSections() {
        try {
            refreshTimes()
            val start = SystemClock.uptimeMillis()
            sections.forEach { section ->
                section.questions.forEach {
                    it.processTree()
                }
            }
            parseDuration = SystemClock.uptimeMillis() - start
        } catch (e: Exception) {
            throw PaperParseException("UserExamination parse error", e)
        }
    }

    /**
     * Flattens the papers: a question with child nodes adds those children, and one without adds
     * its own tree.
     */
    fun collectQuestions(): ArrayList<QuestionNode> {
        val result = arrayListOf<QuestionNode>()

        sections.forEach {
            it.questions.forEach { data ->
                if (data.quesTree.questionNodes.isNotEmpty()) {
                    result.addAll(data.quesTree.questionNodes)
                } else {
                    result.add(data.quesTree)
                }
            }
        }

        return result
    }

    /**
     * Starts the clock at local now and stores that epoch value back into startTime, so
     * endTimeByDuration then matches endTimestamp. The deadline still applies the server endTime
     * offset.
     */
    fun resetStartTime() {
        startTimestamp = System.currentTimeMillis() / 1000
        startTime = startTimestamp.toInt()
        endTimestamp = startTimestamp + duration
        deadlineTimestamp =
            min(endTimestamp, System.currentTimeMillis() / 1000 + endTime - currentTs)
    }

    /**
     * Gathers images whose status is neither 0 nor 2 and whose local file exists; the -1 set by
     * the URI constructor passes. Each image is keyed by stem and points, or by stem and the
     * subIndex of the first sub-answer holding images, 0 if none.
     */
    fun collectExistingFiles(): List<Pair<Pair<String, Int>, UploadImage>> {
        val result = mutableListOf<Pair<Pair<String, Int>, UploadImage>>()

        sections.forEach {
            it.questions.forEach { data ->
                val node = data.quesTree

                node.answerState.answerImages?.forEach { image ->
                    if (image.status != 2
                        && image.status != 0
                        && image.imgFile?.exists() == true
                    ) {
                        if (node.answerState.subAnswers.isEmpty()) {
                            result.add(node.stem to node.points to image)
                        } else {
                            result.add(
                                node.stem to (node.answerState.subAnswers
                                    .firstOrNull { !it.answerImages.isNullOrEmpty() }?.subIndex
                                    ?: 0) to image
                            )
                        }
                    }
                }
            }
        }

        return result
    }

    /**
     * Adds countUnanswered of every top-level question tree.
     */
    fun sumRemainingChances(): Int {
        var count = 0

        sections.forEach {
            it.questions.forEach { data ->
                count += data.quesTree.countUnanswered()
            }
        }

        return count
    }

    /**
     * With totalQues 20 and 5 unanswered this gives 15.
     */
    fun getFinishedQuesCount(): Int {
        return totalQues - sumRemainingChances()
    }
}
