/*
 * Finds occurrences of subclass-supplied terms in a string by joining the terms into one regex of
 * alternatives, with some special characters escaped first. findMatches searches for the primary
 * terms and findMatchesAt for the secondary ones. The pattern is rebuilt on every call, so a
 * change to either list applies to the next search.
 */
package com.edu.classroom.im.ui.group.half.model

import java.util.regex.Pattern

abstract class AbstractRichTextMatcher : CacheSource {
    /**
     * Covers only square brackets, braces, plus, minus, asterisk and parentheses; buildPattern
     * prefixes a backslash to just these.
     */
    private val specialCharRegex = "(\\[)|(\\])|(\\{)|(\\})|(\\+)|(\\-)|(\\*)|(\\()|(\\))".toRegex()
    override fun findMatches(content: String): Sequence<MatchResult> {

        return buildPattern(getPrimaryTerms())
            .findAll(content)
    }

    override fun findMatchesAt(content: String): Sequence<MatchResult> {

        return buildPattern(getSecondaryTerms())
            .findAll(content)
    }

    abstract fun getPrimaryTerms(): List<String>

    abstract fun getSecondaryTerms(): List<String>

    // Escapes regex special characters in each term and joins the terms as alternatives.
    private fun buildPattern(list: List<String>): Regex {
        return StringBuffer().apply {
            // For example, ["[a]", "b+"] yields the pattern \[a\]|b\+. An empty list yields an
            // empty pattern, which findAll matches as an empty result at every position.
            list.forEachIndexed { index, item ->
                append(
                    specialCharRegex.replace(item) { "\\" + it.value }
                )
                // Adds a separator between items but not after the last one, so no empty
                // alternative is created.
                if (index != list.lastIndex) {
                    append("|")
                }
            }
        }.let { Pattern.compile(it.toString()).toRegex() }
    }

}
