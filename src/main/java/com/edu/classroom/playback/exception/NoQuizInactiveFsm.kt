package com.edu.classroom.playback.exception

/**
 * 没有找到 quiz 非 active 状态的消息
 */
class NoQuizInactiveFsm(since: Long): PlaybackException("not found non quiz status message since $since") {
    /**
     * Code -10014; since is only embedded in the message, not stored.
     */
    override val errorCode: Int get() = -10014
}
