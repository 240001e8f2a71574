/*
 * Names the H5 pages the app can open; toString returns each page string, so string templates and
 * JSON receive that value.
 */
package com.edu.android.questioncard.constants

enum class H5Page(val page: String) {
    Loading("loading"), // loading页

    ExerciseList("exercise_list"), // 题目列表页
    ExerciseDetail("exercise_detail"), // 题目详情页
    PrintPreview("print_preview"), // 打印预览页
    QuestionCard("question_card"), // 问题卡页
    Article("article"), // 文章页
    NewQuestionCard("nothing"); // 问题卡页(新)

    override fun toString(): String {
        return page
    }
}
