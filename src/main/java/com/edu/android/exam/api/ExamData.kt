/*
 * Gson-mapped exam paper holding the question tree, its metadata, the current correction result
 * and the history of corrections.
 */
package com.edu.android.exam.api

import com.google.gson.annotations.SerializedName

/**
 * 试卷数据
 */
class ExamData {
    /**
     * 题目树
     */
    @SerializedName("ques_tree")
    lateinit var quesTree: QuestionNode
        private set

    /**
     * 题目元信息
     */
    @SerializedName("ques_meta")
    lateinit var quesMeta: QuestionMeta2
        private set

    /**
     * 批改结果
     */
    @SerializedName("correct_data")
    var correctData: ScoreInfo? = null
        private set

    /**
     * 历史订正信息
     */
    @SerializedName("history_correct_data")
    var historyCorrectData: List<ScoreInfo>? = null
        private set

    /**
     * 初始化树
     */
    fun processTree() {
        // applyCorrectData builds the answer state from quesTree, so the tree is parsed first.
        quesTree.parse()
        applyCorrectData()
    }

    fun applyCorrectData() {
        val answerState = quesTree.buildAnswerState()
        // Nothing is applied when correctData or its images list is null.
        correctData?.images?.let {
            answerState.propagateAnswerImages(it)
        }
    }
}
