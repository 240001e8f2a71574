/*
 * Holds one shared regex Pattern and one Matcher as singleton state; callers can only write the
 * matcher.
 */
package com.edu.classroom.im.ui.half

import java.util.regex.Matcher
import java.util.regex.Pattern

object RegexCache {
    private var matcher: Matcher? = null

    var pattern: Pattern? = null

    fun setMatcher(matcher: Matcher?) {
        this.matcher = matcher
    }
}
