/*
 * Pairs a quiz type with its id; typeName is derived from the type through getTypeName.
 */
package com.edu.classroom.pk.core.classmode

internal class PkQuizInfo(private val quizType: PKQuizType, val quizId: String) {
    val typeName: String
        get() = quizType.getTypeName()
}
