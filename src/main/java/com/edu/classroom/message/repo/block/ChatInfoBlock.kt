/*
 * Same shape as BoardInfoBlock: a url plus start and end values.
 */
package com.edu.classroom.message.repo.block

data class ChatInfoBlock(
        val url: String,
        val start: Long,
        val end: Long)
