/*
 * Appends the platform path separator to a string unless it already ends with one.
 */
package com.ss.android.ugc.aweme.filter.repository.api.util

import java.io.File

fun String.withTrailingSeparator() = if (endsWith(File.separator)) {
    this
} else {
    this + File.separator
}
