/*
 * Maps each PK quiz type to its name string; the private `when` covers every type, so a new type
 * needs a mapping to compile.
 */
package com.edu.classroom.pk.core.classmode

// Pk 题目类型对应的名称
internal fun PKQuizType.getTypeName(): String {
    return toTypeName()
}

private fun PKQuizType.toTypeName(): String {
    return when (this) {
        PKQuizType.SingleQuiz -> "single_quiz"
        PKQuizType.MultiQuiz -> "multi_quiz"
        PKQuizType.Interact -> "interact"
        PKQuizType.Follow -> "read"
        PKQuizType.Default -> ""
    }
}
