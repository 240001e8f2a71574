/*
 * Plain data holder pairing a url with start and end values.
 */
package com.edu.classroom.message.repo.block

data class BoardInfoBlock(
        val url: String,
        val start: Long,
        val end: Long)
