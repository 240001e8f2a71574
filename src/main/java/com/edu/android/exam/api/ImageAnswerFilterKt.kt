/*
 * Copies an answer node, keeping only its images with status 0 or 2.
 */
package com.edu.android.exam.api

fun AnswerNode.filterImage(): AnswerNode {
    // 检查是否存在有效图片
    val hasValidImages = answerImages?.isNotEmpty() == true

    if (!hasValidImages) return this

    // 创建新节点并传递原始属性
    return copy().apply {
        subAnswers = this@filterImage.subAnswers
        answers = this@filterImage.answers
        answerImages =
            ArrayList(this@filterImage.answerImages!!.filter { it.status == 2 || it.status == 0 })
    }
}
