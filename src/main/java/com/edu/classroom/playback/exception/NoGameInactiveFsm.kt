package com.edu.classroom.playback.exception

/**
 * 没有找到 Game 非 active 状态的消息
 */
class NoGameInactiveFsm(since: Long): PlaybackException("not found non Game status message since $since") {
    /**
     * Code -10015; since is only embedded in the message, not stored.
     */
    override val errorCode: Int get() = -10015
}
