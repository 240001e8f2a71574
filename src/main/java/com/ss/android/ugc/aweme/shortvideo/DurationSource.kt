/*
 * Declares a source that reports a duration and a count.
 */
package com.ss.android.ugc.aweme.shortvideo

interface DurationSource {
    fun getDuration(): Long

    fun getCount(): Int
}
