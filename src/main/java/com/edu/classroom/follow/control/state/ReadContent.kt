/*
 * Bundles a content's id, type, text and records; private contentType still counts in equals,
 * hashCode and toString.
 */
package com.edu.classroom.follow.control.state

import edu.drariza.follow.UserFollowRecord
import edu.drariza.page.FollowContentType

data class ReadContent(
    val contentId: String,
    private val contentType: FollowContentType,
    val text: String,
    val recordList: MutableList<UserFollowRecord>
)
