/*
 * Supplies the panel's progress as a pair, or null when it has none.
 */
package com.edu.classroom.quiz.ui.callback

fun interface ProgressProvider {
    fun getProgress(): Pair<Int, Int>?
}
