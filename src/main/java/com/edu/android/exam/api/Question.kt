/*
 * Gson-mapped single question carrying its id, display content, options, answers, score, type and
 * category, along with optional media and interactive payloads such as video, experiment, speech,
 * video homework, and H5 or cocos templates. Most setters are private, so these values come only
 * from deserialization. subIndex and seq are the exceptions that other code may set afterwards.
 */
package com.edu.android.exam.api

import com.google.gson.annotations.SerializedName

/**
 * 试题
 */
class Question {
    /**
     * 试题ID
     */
    @SerializedName("question_id")
    var questionId: String = ""
        private set

    /**
     * 试题index
     */
    @SerializedName("sub_index")
    var subIndex: Int = 0
        /**
         * Settable anywhere in this module, unlike the private-set fields, so the index can be
         * assigned after parsing.
         */
        internal set

    /**
     * 试题展示内容
     */
    @SerializedName("display_content")
    var displayContent: String = ""
        private set

    /**
     * 选项
     */
    @SerializedName("options")
    var options: MutableList<OptionValues>? = null
        /**
         * Null when the JSON has no "options", which is distinct from an empty list.
         */
        private set

    /**
     * 答案
     */
    @SerializedName("answers")
    var answers: MutableList<UserAnswer>? = null
        private set

    /**
     * 序号
     */
    @SerializedName("seq")
    var seq: Int = 0

    /**
     * 试题分值
     */
    @SerializedName("ques_score")
    var quesScore: Int = 0
        private set

    /**
     * 题目类型
     */
    @SerializedName("ques_type")
    var quesType: Int = 0
        private set

    /**
     * 视频信息
     */
    @SerializedName("video")
    var video: VideoInfo2? = null
        private set

    /**
     * 实验信息
     */
    @SerializedName("nobook_experiment")
    var nobookExperiment: ExperimentInfo? = null
        private set

    /**
     * 语音信息
     */
    @SerializedName("speech")
    var speech: Explanation? = null
        private set

    /**
     * 视频作业信息
     */
    @SerializedName("video_homework")
    var videoHomework: VideoHomework? = null
        private set

    /**
     * 题目大类
     */
    @SerializedName("question_category")
    var questionCategory: Int? = null
        /**
         * Nullable, so a missing category stays null instead of falling back to 0.
         */
        private set

    /**
     * H5 模板
     */
    @SerializedName("h5_item")
    var h5Item: ItemPreview? = null
        private set

    /**
     * cocos 模板
     */
    @SerializedName("cocos_item")
    var cocosItem: ItemSnapshot? = null
        private set

    /**
     * 兼容类型：2 为本版本不支持的题型
     */
    @SerializedName("compat_type")
    var compatType: Int? = null
        private set
}
