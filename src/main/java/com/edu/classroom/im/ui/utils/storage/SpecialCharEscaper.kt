/*
 * Holds a pattern matching the characters []{}+-*() and EscapeReplacer, which puts a backslash
 * before each match, so "+" becomes "\+".
 */
package com.edu.classroom.im.ui.utils.storage

object SpecialCharEscaper {

    private val specialCharPattern = "(\\[)|(\\])|(\\{)|(\\})|(\\+)|(\\-)|(\\*)|(\\()|(\\))".toRegex()

    object EscapeReplacer : (MatchResult) -> CharSequence {
        override fun invoke(match: MatchResult): CharSequence {
            return "\\" + match.value
        }
    }
}
