/*
 * Parses a string into a Uri, giving Uri.EMPTY when the string is empty; UriUtils.toUri only
 * forwards to the extension.
 */
package com.edu.classroom.base.preload.resource.file

import android.net.Uri
import android.text.TextUtils

fun String.toUri(): Uri {
    return if (TextUtils.isEmpty(this)) {
        Uri.EMPTY
    } else {
        Uri.parse(this)
    }
}

object UriUtils {
    fun toUri(s: String): Uri = s.toUri()
}
