/*
 * Normalizes a path string by round-tripping it through Android's Uri parser.
 */
package com.ss.ugc.effectplatform.util

import android.net.Uri

object UriUtils{
    fun toUriString(filePath: String): String {
        return Uri.parse(filePath).toString()
    }
}
