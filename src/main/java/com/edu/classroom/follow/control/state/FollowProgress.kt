/*
 * Progress snapshot for onProgress: whether following began, scheduled and actual start times, an
 * Int progress and optional content.
 */
package com.edu.classroom.follow.control.state

class FollowProgress(
    /**
     * 跟读是否已经开始了
     */
    val isFollowBegun: Boolean,
    /**
     * 跟读计划时间
     */
    val scheduledBeginTs: Long,
    /**
     * 跟读实际开始时间
     */
    val followStartTs: Long,
    val currentProgress: Int,
    val content: String = ""
) : FollowState()
