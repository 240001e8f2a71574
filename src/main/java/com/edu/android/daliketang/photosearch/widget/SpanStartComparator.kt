/*
 * Orders spans by their start offset in the given Spannable, so a sorted getSpans result follows
 * text order; each element must be a CharacterStyle.
 */
package com.edu.android.daliketang.photosearch.widget

import android.text.Spannable
import android.text.style.CharacterStyle

class SpanStartComparator<T>(private val spannable: Spannable) : Comparator<T> {
    override fun compare(o1: T?, o2: T?): Int {
        return (o1 as CharacterStyle).run {
            val spanStart1 = spannable.getSpanStart(o1)
            val spanStart2 = spannable.getSpanStart(o2 as CharacterStyle)

            compareValues(spanStart1, spanStart2)
        }
    }
}
