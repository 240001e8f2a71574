/*
 * An input filter that strips leading and trailing spaces and newlines from inserted text only
 * while the field is empty.
 */
package com.edu.classroom.im.ui.view

import android.text.InputFilter
import android.text.Spanned

internal object TrimInputFilter : InputFilter {
    override fun filter(
        source: CharSequence?,
        start: Int,
        end: Int,
        dest: Spanned?,
        dstart: Int,
        dend: Int,
    ): CharSequence {
        // Pasting " hi\n" into an empty field inserts "hi". Once the field has text, insertions
        // pass through unchanged, and a null source becomes an empty string.
        return if (dest.isNullOrEmpty()) {
            source?.trim(' ', '\n') ?: ""
        } else {
            source ?: ""
        }
    }
}
