/*
 * Kinds of PK interaction; Default backs the base manager's placeholder quiz info.
 */
package com.edu.classroom.pk.core.classmode

/**
 * pk互动的类型
 */
internal enum class PKQuizType {
    Default,
    SingleQuiz,
    MultiQuiz,
    Interact,
    Follow,
}
